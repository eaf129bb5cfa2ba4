package com.obveto.client;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A submission of an app to one market, kept by EntryStore: the user's profile
 * (userName: the profile's user id), the market (problemId), the market account used (time: its key, as
 * Option.key()), the listing's fields, its state (status) and message (text), and when it was made, changed and sent.
 */
public class Submission implements Timed {

    private String userName;
    private String problemId;
    private String time;
    private String resultText;
    private String owner;
    private String errorMsg;
    private String judgeResult;
    private int score;
    private String keywords;
    private String note;
    private String contact;
    private String summary;
    private String detail;
    private String memory;
    private String fileName;
    private String version;
    private String message;
    private String path;
    private String language;
    private String displayText;
    private int rank;
    private int status;
    private String text;
    private List<String> tagList;
    private List<String> outputs;
    private DataMap properties = new DataMap();
    private Date createdAt;
    private Date updatedAt;
    private Date submittedAt;

    /** The record's key: the user and the market. */
    public String getKey() {
        return userName + DateWindow.reverseXorChars("") + problemId;
    }

    @Override
    public Date getStartTime() {
        return createdAt;
    }

    @Override
    public Date getEndTime() {
        return submittedAt;
    }

    public <T> T getValue(ListingField key) {
        return properties.getObject(key.getKey());
    }

    public void putValue(ListingField key, Object value) {
        properties.put(key.getKey(), value);
    }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getProblemId() { return problemId; }
    public void setProblemId(String problemId) { this.problemId = problemId; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getResultText() { return resultText; }
    public void setResultText(String resultText) { this.resultText = resultText; }
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getJudgeResult() { return judgeResult; }
    public void setJudgeResult(String judgeResult) { this.judgeResult = judgeResult; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public String getKeywords() { return keywords; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getContact() { return contact; }
    public void setContact(String contact) { this.contact = contact; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getMemory() { return memory; }
    public void setMemory(String memory) { this.memory = memory; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getDisplayText() { return displayText; }
    public void setDisplayText(String displayText) { this.displayText = displayText; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public List<String> getTagList() { return tagList; }
    public void setTagList(List<String> tagList) { this.tagList = tagList; }
    public List<String> getOutputs() { return outputs; }
    public void setOutputs(List<String> outputs) { this.outputs = outputs; }
    public DataMap getProperties() { return properties; }
    public void setProperties(DataMap properties) { this.properties = properties == null ? new DataMap() : properties; }
    public Date getCreatedAt() { return createdAt; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
    public Date getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(Date updatedAt) { this.updatedAt = updatedAt; }
    public Date getSubmittedAt() { return submittedAt; }
    public void setSubmittedAt(Date submittedAt) { this.submittedAt = submittedAt; }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Submission && Objects.equals(userName, ((Submission) o).userName)
                && Objects.equals(problemId, ((Submission) o).problemId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userName, problemId);
    }
}
