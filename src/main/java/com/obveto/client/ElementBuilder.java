/*
 * Builds a SubmitElement from one submit task and wraps it in a DataMap result. buildSubmit reads
 * the TaskRecord, RecordItem, SubmitRecord and Option held by a SubmitTaskListener and copies
 * their fields into App, Category, Market, MarketUser and MarketApp models. The category comes
 * from MarketCategories, looked up by the market's count and the record's size value; hasCategory
 * runs the same lookup on its own. Failures, either a missing category or a failed remote query
 * for an active market, come back as a DataMap flagged false instead of an exception.
 */
package com.obveto.client;

import com.obveto.submit.core.model.App;
import com.obveto.submit.core.model.Category;
import com.obveto.submit.core.model.Market;
import com.obveto.submit.core.model.MarketApp;
import com.obveto.submit.core.model.MarketUser;
import com.obveto.submit.core.model.SubmitElement;

import java.util.Arrays;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * SubmitElement构造工具
 */
public class ElementBuilder {

    @Deprecated
	public static int classifyCode(int code){
	    switch (code){
	      case 125:
	      case 11:
	      case 35:
	        return 1;
	      case 118:
	        return 2;
	      default:
	        return 24;
	    }
	  }

	/**
	 * 根据上传任务构造SubmitElement
	 */
	public static DataMap buildSubmit(SubmitTaskListener listener){
	  TaskRecord app = listener.getApp();
	  RecordItem market = listener.getMarket();
	  SubmitRecord task = listener.getRecord();
	  Option session = listener.getAccount();
	  App data = new App();
	  data.setTitle(task.getSecondaryCode());
	  data.setAppUrl(task.getVersion());
	  data.setPackageName(app.getNickname());
	  data.setVersionName(app.getCategory());
	  data.setVersionCode(app.getLevel());
	  data.setApkPath(market.getFile().getAbsolutePath());
	  String keywords = null;
	  // The keyword list is the contact email value split on a separator; a blank value leaves
	  // keywords unset.
	  if (StringUtils2.isNotBlank((keywords = task.getContactEmail()))) {
	    data.setKeywords(Arrays.asList(keywords.split(Context.xorDecode(""))));
	  }
	  data.setIconPath(task.getTransientToken());
	  data.setAuthor(task.getLocation());
	  data.setPhone(task.getRemark());
	  data.setHomePage(task.getAddress());
	  data.setSupportEmail(task.getRegion());
	  data.setDescription(task.getCode());
	  data.setShortDescription(task.getStatusText());
	  data.setUpdate(task.getCategory());
	
	  data.setSnapShots(task.getTransientTags());
	
	      Optional<CategoryEntry> cate = MarketCategories.findByKindAndLevel(market.getCount(),
	          task.getSizeValue());
	  log.info(new StringBuilder().append(market.getCount()).append(Context.xorDecode("")).append(task.getSizeValue())
	      .toString());
	  // A missing category stops the build before any account or remote session is used, and a
	  // DataMap flagged false is returned.
	  if (!cate.isPresent()) {
	    log.fatal(Context.xorDecode(""));
	    return new DataMap(Context.xorDecode(""), false).put(Context.xorDecode(""), Context.xorDecode(""));
	  }
	  Category category = new Category();
	  category
	      .setCategoryType(categoryTypeName(cate.get().getCategoryType()));
	  category.setMainTypeId(cate.get().getMainTypeId());
	  category.setName(cate.get().getName());
	  category.setUsedId(cate.get().getUsedId());
	  category.setId(cate.get().getId());
	  category.setCategoryCoolId(String.valueOf(cate.get().getCoolId()));
	  //构造市场
	  Market targetMarket = new Market();
	  targetMarket.setName(market.getName());
	  targetMarket.setHomepage(market.getLabel());
	  //构造市场用户
	  MarketUser user = new MarketUser();
	  
	  // Active markets get the password from RemoteSession.queryRecord, using the app's nickname
	  // and level, and a result not flagged true goes back to the caller unchanged; other markets
	  // take the name and password from the local Option.
	  if(market.isActive()) {
		  DataMap result = RemoteSession.queryRecord(app.getNickname(), app.getLevel());
		  if (!result.isTrue(Context.xorDecode(""))) {
			  return result;
		  }
		  user.setUsername(RemoteSession.getAccount().getUsername());
		  user.setPassword(result.getString(Context.xorDecode("")));
	  } else {
		  //其他市场从本地session均可获得
		  user.setUsername(session.getName());
		  user.setPassword(session.getDescription());
	  }
	  
	  // The cookie always comes from the local Option, whichever branch supplied the username and
	  // password.
	  user.setCookie(session.getRemark());
	  MarketApp marketApp = new MarketApp();
	  marketApp.setApkPath(market.getFile().getAbsolutePath());
	  marketApp.setTitle(task.getSecondaryCode());
	  marketApp.setVersionName(app.getCategory());
	  marketApp.setVersionCode(app.getLevel());
	  marketApp.setPackageName(app.getNickname());
	  marketApp.setCopyrights(task.getTransientNotes());
	  marketApp.setMarket(targetMarket);
	  marketApp.setMarketUser(user);
	  log.debug(new StringBuilder(Context.xorDecode("")).append(market.getName()).append(Context.xorDecode(""))
	      .append(task.getSecondaryCode()).append(Context.xorDecode("")).append(app.getHint()).toString());
	  SubmitElement element = new SubmitElement(data, category, targetMarket, marketApp, user);
	  element.setFromClient(true);
	  //增加扩展标签
	  element.setExtra(JsonParser.toJson(task.getValues()));
	  // On success the result is flagged true and carries the finished element.
	  return new DataMap(Context.xorDecode(""), true).put(Context.xorDecode(""),
	      element);
	}

	private ElementBuilder() {
	}

	/**
	 * Type 1, 4 and 3 each map to their own name, and every other value maps to a fourth name.
	 */
	private static String categoryTypeName(final int categoryType) {
	  String categoryTypeName;
	
	  if (categoryType == 1) {
	    categoryTypeName = Context.xorDecode("");
	  } else if (categoryType == 4) {
	    categoryTypeName = Context.xorDecode("");
	  } else if (categoryType == 3) {
	    categoryTypeName = Context.xorDecode("");
	  } else {
	    categoryTypeName = Context.xorDecode("");
	  }
	
	  return categoryTypeName;
	}



	private static final Logger log = Logger.getLogger(ElementBuilder.class);
    /**
     * Lets a caller check before calling buildSubmit, which returns a false-flagged result when
     * this lookup finds nothing.
     */
    public static boolean hasCategory(SubmitTaskListener listener) {
    	  Optional<CategoryEntry> cate = MarketCategories.findByKindAndLevel(listener.getMarket().getCount(), listener.getRecord().getSizeValue());
    	  return cate.isPresent();
    }
}
