/*
 * Checks a submission against the market it was sent to and records the app's review state on the
 * submission. submit first drops submissions whose latest record for this profile and task belongs
 * to another user name, then looks up the login Option by the submission's time value. submitApp
 * builds an App from the submission, falling back to profile values, and logs in unless a stored
 * cookie still checks OK or the record is active. It then maps the market status onto the
 * submission and reports before and after. The shared VerifyCodeDialog singleton gets a pending
 * title during the run, which is always cleared at the end.
 */
package com.obveto.client;

import com.obveto.submit.core.Market;
import com.obveto.submit.core.model.App;
import com.obveto.submit.core.model.CheckCookieResult;
import com.obveto.submit.core.model.LoginResult;
import com.obveto.submit.core.model.StatusResult;
import com.obveto.submit.core.model.StatusResult4Onsale;

import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * 登录并尝试提交
 *
 */
public class LoginSubmitter {

    /**
     * Static methods only; no instances.
     */
    private LoginSubmitter() {
    }

    /**
     * 提交应用
     */
    private static void submitApp(Submission submission, UserProfile userProfile, Option login) {

        // Any failure inside is logged here and never reaches submit's caller, and the finally
        // block clears the dialog title on every path.
        try {
            ClientReporter.report(TimedText.unscramble(""), submission.getErrorMsg(), submission,
                    login.getName(), "");

            //扫描渠道
            MarketRegistry.scanMarkets();

            //任务对象
            RecordItem record = EntryRegistry.getEntry(submission.getProblemId());

            // The market is chosen by the login's owner, and the lookup happens after the registry
            // scan.
            Market market = MarketRegistry.getMarket(login.getOwner());
            VerifyCodeDialog.getInstance().setPendingTitle(record.getName());
            // The singleton dialog is handed to the market as its verify-code source, titled with
            // the record's name.
            market.setVerifyCode(VerifyCodeDialog.getInstance());

            //提交应用
            App app = new App();
            //包名
            app.setPackageName(StringUtils2.isBlank(submission.getErrorMsg()) ? userProfile.getUserId() : submission.getErrorMsg());
            //appurl
            app.setAppUrl(submission.getOwner());
            // 使用profile
            app.setVersionName(StringUtils2.isBlank(submission.getJudgeResult()) ? userProfile.getAddress() : submission.getJudgeResult());
            //版本码
            app.setVersionCode(submission.getScore() < 1 ? userProfile.getAccountType() : submission.getScore());
            //应用名称
            app.setTitle(submission.getResultText());

            // An active record gets a home page and support email, and it also never logs in
            // below.
            if (record.isActive()) {
                //首页介绍
                app.setHomePage(submission.getProblemId());
                //邮箱
                app.setSupportEmail(ServerClient.getSession().getSupportEmail());

            }


            // A non-blank remark is treated as a stored cookie; only an OK check skips login, and
            // the states are compared by ordinal.
            boolean needLogin = true;
            if (StringUtils2.isNotBlank(login.getRemark())) {
                needLogin = market.isCookieActive(login.getRemark()).getStatus() != CheckCookieResult.CheckCookieState.OK.ordinal();
            }

            //未监控状态，登录
            if (needLogin && !record.isActive()) {
                //登录并保存cookie
                logger.debug(IoUtils2.unscramble("")+submission.getTime());
                //登录
                LoginResult loginResult = loginWithRetry(market, login, 3);
                //登录失败
                if (loginResult.getStatus() != LoginResult.LoginState.SUCCESS.ordinal()) {
                    // On failure, the text is set only for not-developer, locked or wrong-password
                    // states, and the method returns without a status check or the closing report.
                    logger.warn(TimedText.unscramble("") + loginResult.getStatus() + IoUtils2.unscramble("") + loginResult.getUserDesc() + TimedText.unscramble("") + loginResult.getErrorDesc());
                    //不是开发者
                    final int state = loginResult.getStatus();
                    if (state == LoginResult.LoginState.NOT_DEVELEPER.ordinal() || state == LoginResult.LoginState.USER_LOCKED.ordinal()) {
                        submission.setText(loginResult.getUserDesc());

                    } else if (state == LoginResult.LoginState.USERNAME_PASSWORD_ERROR.ordinal()) {
                        //密码错误
                        submission.setText(IoUtils2.unscramble(""));

                    }
                    return;
                }
                // Storing the cookie in the remark lets the next run skip login via
                // isCookieActive.
                login.setRemark(loginResult.getCookie());

            }
            //登录或监控

            logger.debug(TimedText.unscramble("")+submission.getUserName()+ IoUtils2.unscramble("")+ submission.getTime());

            //检查状态
            StatusResult status = market.getStatus(app);

            // A blank user description becomes null, so the states below store null rather than
            // whitespace.
            final String desc = StringUtils2.trimToNull(status.getUserDesc());

            // Status codes are 1 review, 2 on sale, 3 rejected and 4 off sale; CLAIM sets text
            // only, while NOAPP and any other state only log and leave the submission unchanged.
            switch (status.getState()) {
                case REVIEW:
                    submission.setStatus(1);
                    //重置内容
                    submission.setText(null);
                    break;
                case ONSALE:
                    submission.setStatus(2);
                    submission.setText(desc);
                    //应用市场地址
                    if(status instanceof StatusResult4Onsale){
                        submission.setLanguage(((StatusResult4Onsale) status).getMarketAppUrl());
                    }
                    break;
                case OFFSALE:
                    submission.setStatus(4);
                    submission.setText(desc);
                    break;
                case REJECT:
                    submission.setStatus(3);
                    submission.setText(desc);
                    break;
                case CLAIM:
                    submission.setText(desc);
                    break;

                case NOAPP:
                    logger.warn(TimedText.unscramble("")+desc+ IoUtils2.unscramble("") + status.getErrorDesc());
                    break;
                default:
                    logger.warn(TimedText.unscramble("") + status.getState() + IoUtils2.unscramble("") + desc + TimedText.unscramble("") + status.getErrorDesc());

            }


            //应用的提交状态
            ClientReporter.report("", submission.getErrorMsg(), submission, login.getName(),
                    status.getUserDesc());

        } catch (ServerCallException e) {
            logger.warn(IoUtils2.unscramble(""),e);
        } catch (Exception e) {
            logger.error(TimedText.unscramble(""),e);
        } catch (Throwable e){
            logger.error(IoUtils2.unscramble(""),e);
        } finally {
            // 最后清除验证码
            VerifyCodeDialog.getInstance().clearPendingTitle();
        }
    }

    /**
     * Repeats only on VERIFYCODE_ERROR, up to count tries, and returns the last result. With count
     * 3 and three code errors, the third result is returned; a count of 0 would return null.
     */
    private static LoginResult loginWithRetry(Market market, Option login, int count) {
        LoginResult loginResult = null;
        for (int i = 0; i < count; i++) {
            loginResult = market.login(login.getName(), login.getDescription());
            if (loginResult.getLoginState() != LoginResult.LoginState.VERIFYCODE_ERROR) {
                return loginResult;
            }
        }
        return loginResult;
    }

    private static final Logger logger = Logger.getLogger(LoginSubmitter.class);


    /**
     * 提交应用
     */
    public static void submit(Submission submission, UserProfile profile, Record task) {
        //非当前用户的应用不可提交
        Optional<Submission> optionalSubmit = EntryStore.getInstance().findLatest(profile.getUserId(), task);
        // When there is no earlier submission, it proceeds; when there is one, its user name must
        // equal this one's.
        if (optionalSubmit.isPresent()) {

            if (!optionalSubmit.get().getUserName().equals(submission.getUserName())) {
                logger.info(submission.getKey() + TimedText.unscramble(""));
                return;
            }
        }

        // The login Option is found by a name equal to submission.getTime().
        Optional<Option> optionalLogin = RecordRepository.getInstance().findByName(submission.getTime());
        if (!optionalLogin.isPresent()) {
            logger.info(IoUtils2.unscramble("")+submission.getTime());
            return;
        }

        Option login = optionalLogin.get();

        //自动登录和提交应用
        submitApp(submission, profile, login);

    }
}
