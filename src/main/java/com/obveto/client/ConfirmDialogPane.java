package com.obveto.client;

/** What FileUploadPage hands the package's remark to: RecordStore keeps it as the book's remark. */
public interface ConfirmDialogPane {
	void setInputText(String text);
}
