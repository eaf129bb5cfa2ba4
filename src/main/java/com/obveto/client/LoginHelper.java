/*
 * Signs in to the market that belongs to an option's owner and reports the outcome to a callback
 * as a success flag plus a message. It first rescans the registry of markets. It then gives the
 * shared VerifyCodeDialog the owner entry's name as its pending title and hands the dialog to the
 * market for verification codes. The title is cleared in finally, whether the login succeeds or
 * fails.
 */
package com.obveto.client;

import com.obveto.submit.core.Market;
import com.obveto.submit.core.model.LoginResult;

import java.util.function.BiConsumer;

import org.apache.log4j.Logger;

public class LoginHelper
{

  private static final Logger logger = Logger.getLogger(LoginHelper.class);

  public static void login(Option option, BiConsumer<Boolean,String> listener)
  {
    try
    {
      logger.debug(DateWindow.reverseXorChars("") + option.getOwner());
      MarketRegistry.scanMarkets();
      Market market = MarketRegistry.getMarket(option.getOwner());
      VerifyCodeDialog.getInstance().setPendingTitle(EntryRegistry.getEntry(option.getOwner()).getName());
      market.setVerifyCode(VerifyCodeDialog.getInstance());
      // The option's name and description are passed to the market as the two login arguments.
      LoginResult loginResult = market.login(option.getName(), option.getDescription());
      // Success means the returned status number equals the ordinal of SUCCESS. Any other status
      // reports false together with the user description.
      listener.accept(loginResult.getStatus() == LoginResult.LoginState.SUCCESS.ordinal(),
                      loginResult.getUserDesc());
    }
    catch (LoaderException e)
    {
      // A LoaderException gets its own message. Other exceptions and errors fall through to the
      // two catch blocks below, which report failure the same way.
      listener.accept(false, KeyStoreUtil.decodeString(""));
      logger.warn(DateWindow.reverseXorChars(""), e);
    }
    catch (Exception e)
    {
      logger.warn(KeyStoreUtil.decodeString(""), e);

      listener.accept(false, DateWindow.reverseXorChars(""));
    }
    catch (Throwable e)
    {
      logger.warn(KeyStoreUtil.decodeString(""), e);

      listener.accept(false, DateWindow.reverseXorChars(""));
    }
    finally
    {
      VerifyCodeDialog.getInstance().clearPendingTitle();
    }
  }
}
