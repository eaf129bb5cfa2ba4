package com.obveto.submit.core;

import com.obveto.submit.core.model.App;
import com.obveto.submit.core.model.StatusResult;
import com.obveto.submit.core.model.SubmitElement;
import com.obveto.submit.core.model.SubmitResult;

/**
 * Automatic submission robot interface, provide basic submission, query capabilities
 *
 */
public interface Submitable {
    /**
     * Submit application information
     */
    SubmitResult submit(SubmitElement submitElement);

    /**
     * Get submission status
     */
    public StatusResult getStatus(App app);

    /**
     * Set a listener to get the result of the submission step
     */
    void setSubmitListenser(SubmitListenser listenser);
}
