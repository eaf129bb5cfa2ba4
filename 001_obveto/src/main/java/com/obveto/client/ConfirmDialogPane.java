package com.obveto.client;

/** What 001 FileUploadPage hands the package's remark to: 003 RecordStore keeps it as the book's remark. */
public interface ConfirmDialogPane {
	void setInputText(String text);
}
