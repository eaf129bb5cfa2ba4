package com.obveto.client;

import java.io.File;

/**
 * The form of the play tab (SlidingPanel) that OutcomePane's play button hands the finished package to,
 * found in ServiceLocator under this type.
 */
public interface FormListener {

    void setSelectedFile(File file);
}
