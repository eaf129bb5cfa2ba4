/*
 * Adds read and write access to a Submission model to the Readiness check.
 */
package com.obveto.client;

public interface ModelHolder extends Readiness {
    Submission getModel();

    void setModel(Submission submission);
}
