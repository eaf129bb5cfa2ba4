/*
 * Groups one submission's account, entry and output record with the credential found by the
 * output's key, and listens for submission steps. Each reported step moves the output to a state
 * code, and isReady checks the output's status. The callable is only stored here, through its
 * setter.
 */
package com.obveto.client;

import com.obveto.submit.core.SubmitListenser;

import java.util.concurrent.Callable;

public class SubmitTask implements SubmitListenser {

    private Account request;
    private AccountEntry form;
    private MarketSubmission output;
    private Callable<?> callable;
    private Credential session;

    public SubmitTask(Account request, AccountEntry form, MarketSubmission output) {
        this.request = request;
        this.form = form;
        this.output = output;

        // Looked up once at construction from output.getKey(), so the output must already carry
        // its key.
        session = ItemRegistry.getInstance().findByKey(output.getKey()).get();
    }

    @Override
    public void listen(SubmitStep step) {
        // Login, APK and icon map to states 12, 13 and 14, all six attachment steps share 15, and
        // upload_all sets 16. Any other step leaves the state unchanged.
        switch (step) {
            case login:
                output.setState(12);
                return;
            case upload_apk:
                output.setState(13);
                return;
            case upload_icon:
                output.setState(14);
                return;
            case upload_snapshot:
            case upload_copyrightCert:
            case upload_safetyReportCert:
            case upload_disclaimerCert:
            case upload_qualificationCert:
            case upload_privacy:
                output.setState(15);
                return;
            case upload_all:
                output.setState(16);
                break;
            default:
                break;
        }
    }

    public Credential getSession() {
        return session;
    }

    public AccountEntry getForm() {
        return form;
    }

    public Callable<?> getCallable() {
        return callable;
    }

    public void setCallable(Callable<?> callable) {
        this.callable = callable;
    }

    public MarketSubmission getOutput() {
        return output;
    }

    public Account getRequest() {
        return request;
    }

    /**
     * Reads the status, not the state codes that listen writes.
     */
    public boolean isReady() {
        return output.getStatus() == 1;
    }
}
