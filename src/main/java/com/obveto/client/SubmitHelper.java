/*
 * Builds the SubmitElement payload for one market submission from the market item, submission and
 * account held by a SubmitProgressListener. buildSubmitElement copies submission fields into App
 * and MarketApp and looks up a category by the market's count and the submission's rank. It fills
 * MarketUser either from a server status query, for active markets, or from the stored account.
 * The result is a DataMap flagged true on success; the method returns early with a false-flagged
 * category error or with the server's own failing answer. isCategoryPresent runs the same category
 * lookup ahead of time.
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
 * 提交助手
 * <br>用于构建{@link SubmitElement 提交对象}
 * 
 */
public class SubmitHelper {

	private static final Logger log = Logger.getLogger(SubmitHelper.class);

	/**
	 * 检查上下文中保存的分类信息是否有效
	 * @param context 应用上下文
	 * @return 有效返回true，否则返回false
	 */
	public static boolean isCategoryPresent(SubmitProgressListener context) {
		// This is the same lookup that buildSubmitElement performs, so a true result here means
		// that method gets past its category check.
		return MarketCategories.findByKindAndLevel(
				context.getMarket().getCount(), 
				context.getSubmission().getRank()).isPresent();
	}

	private SubmitHelper() {

	}

	/**
	 * @deprecated
	 * 将旧版分类ID映射到新分类ID
	 */
	@Deprecated
	public static int mapCategoryType(int oldType) {
		// Only 11, 35 and 125 map to 1, and only 118 maps to 2. Every other input, listed or not,
		// yields 24; for example, 5 gives 24 and 999 gives 24.
		switch (oldType) {
		case 1:
		case 5:
		case 6:
		case 7:
			return 24;
		case 11:
			return 1;
		case 17:
		case 18:
		case 19:
		case 23:
		case 24:
		case 28:
			return 24;
		case 35:
			return 1;
		case 44:
		case 48:
			return 24;
		case 118:
			return 2;
		case 120:
		case 121:
			return 24;
		case 125:
			return 1;
		case 126:
		case 127:
		case 132:
		case 133:
		case 134:
		case 135:
			return 24;
		default:
			return 24;
		}
	}

	/**
	 * 将分类级别转换为分类类型字符串
	 * @param level 分类级别
	 * @return 分类类型
	 */
	private static String resolveCategoryName(int level) {
		String levelString = null;
		// Levels 1, 4 and 3 each have their own branch. Any other level, for example 0 or 2, takes
		// the final else branch.
		if(level == 1){
			levelString = ZipUtils.decodeString("");
		}else if(level == 4){
			levelString = NavigationBar.decodeText("");
		}else if(level ==3){
			levelString = ZipUtils.decodeString("");
		}else{
			levelString = NavigationBar.decodeText("");
		}
		return levelString;
	}

	/**
	 * 根据页面和状态构建提交对象
	 * @param context 应用上下文
	 * @return 构建结果
	 */
	public static DataMap buildSubmitElement(SubmitProgressListener context) {
		
		RecordItem marketItem = context.getMarket();
		Submission submission = context.getSubmission();
		Option accountInfo = context.getAccount();

		App basicInfo = new App();
		basicInfo.setTitle(submission.getResultText());
		basicInfo.setAppUrl(submission.getOwner());
		
		basicInfo.setPackageName(submission.getErrorMsg());
		basicInfo.setVersionName(submission.getJudgeResult());
		basicInfo.setVersionCode(submission.getScore());
		
		// marketItem.getFile() must not be null. The same absolute path is used again for
		// MarketApp's apk path further down.
		basicInfo.setApkPath(marketItem.getFile().getAbsolutePath());
		String keywords = submission.getKeywords();
		// Keywords are split only when they are not blank; otherwise App's keywords stay unset.
		// String.split treats the decoded separator as a regular expression.
		if (StringUtils2.isNotBlank(keywords)) {
			basicInfo.setKeywords(Arrays.asList(keywords.split(
					ZipUtils.decodeString(""))));
		}
		basicInfo.setIconPath(submission.getNote());
		basicInfo.setAuthor(submission.getContact());
		basicInfo.setPhone(submission.getSummary());
		
		basicInfo.setHomePage(submission.getDetail());
		basicInfo.setSupportEmail(submission.getMemory());
		basicInfo.setDescription(submission.getFileName());
		basicInfo.setShortDescription(submission.getVersion());
		basicInfo.setUpdate(submission.getMessage());
		
		basicInfo.setSnapShots(submission.getTagList());

		Optional<CategoryEntry> categoryEntry = MarketCategories.findByKindAndLevel(
				marketItem.getCount(), submission.getRank());
		log.info(marketItem.getCount() + NavigationBar.decodeText(
				"") 
				+ submission.getRank());
		// Without a category, the method logs at fatal level and returns a false-flagged DataMap
		// before any server query is made.
		if (!categoryEntry.isPresent()) {
			log.fatal(ZipUtils.decodeString(""));
			return new DataMap(NavigationBar.decodeText("")
					, false).put(ZipUtils.decodeString(""), NavigationBar.decodeText(""));
		}

		Category category = new Category();
		// The category type goes through resolveCategoryName, and the cool id is turned into a
		// string by concatenation.
		category.setCategoryType(resolveCategoryName(categoryEntry.get().getCategoryType()));
		category.setMainTypeId(categoryEntry.get().getMainTypeId());
		category.setName(categoryEntry.get().getName());
		category.setUsedId(categoryEntry.get().getUsedId());
		category.setId(categoryEntry.get().getId());
		category
				.setCategoryCoolId(categoryEntry.get().getCoolId() + "");

		Market market = new Market();
		market.setName(marketItem.getName());
		market.setHomepage(marketItem.getLabel());

		MarketUser marketUser = new MarketUser();
		// An active market queries the server with the values also used as package name and
		// version code. If the answer's boolean field is false, that answer is returned unchanged.
		// Otherwise the password comes from the answer and the username from the current session.
		if (marketItem.isActive()) {
			DataMap answer = ServerClient.queryStatus(submission.getErrorMsg(), 
					submission.getScore());
			if (!answer.getBoolean(ZipUtils.decodeString(""))) {
				return answer;
			}
			marketUser.setUsername(ServerClient.getSession().getUsername());
			marketUser.setPassword(answer.getString(NavigationBar.decodeText("")));
		} else {
			marketUser.setUsername(accountInfo.getName());
			marketUser.setPassword(accountInfo.getDescription());
		}
		// The cookie always comes from the account's remark, in both branches, so accountInfo must
		// not be null even for active markets.
		marketUser.setCookie(accountInfo.getRemark());

		MarketApp marketApp = new MarketApp();
		marketApp.setApkPath(marketItem.getFile().getAbsolutePath());
		marketApp.setTitle(submission.getResultText());
		marketApp.setVersionName(submission.getJudgeResult());
		marketApp.setVersionCode(submission.getScore());
		
		marketApp.setPackageName(submission.getErrorMsg());
		marketApp.setCopyrights(submission.getOutputs());
		
		marketApp.setMarket(market);
		marketApp.setMarketUser(marketUser);
		log.debug(new StringBuilder(ZipUtils.decodeString("")).append(marketItem.getName())
				.append(NavigationBar.decodeText(
						"")).append(submission.getResultText())
				.append(ZipUtils.decodeString("")).append(submission.getPath()).toString());

		// The same Market and MarketUser objects are set on marketApp and also passed to
		// SubmitElement directly.
		SubmitElement submitElement = new SubmitElement(basicInfo,
				category, market, marketApp, marketUser);
		submitElement.setFromClient(true);
		// The submission's properties are serialized to JSON and carried as the element's extra
		// field.
		submitElement.setExtra(JsonUtils.toJson(submission.getProperties()));
		return new DataMap(NavigationBar.decodeText("") 
				, true).put(ZipUtils.decodeString(""), submitElement);
	}
}
