package com.obveto.client;

import java.util.Objects;

public class Record {
	
	private String id;
	private String title;
	private String author;
	private String description;
	private String url;

	
	public void setDescription(String description) {
		this.description = description;
	}

	public Record(){}

	public String getId() {
		return id;
	}

	public Record(String id, String title, String author, String description, String url) {
		this.id = id;
		this.title = title;
		this.author = author;
		this.description = description;
		this.url = url;
	}
	

	public void setId(String id) {
		this.id = id;
	}

	public String getAuthor() {
		return author;
	}
	

	public void setAuthor(String author) {
		this.author = author;
	}
	
	public String getTitle() {
		return title;
	}
	

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Record record = (Record) o;
		return Objects.equals(id, record.id);
	}
	

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getUrl() {
		return url;
	}
	
	

	/** The record's key: its id. */
	public String getKey() {
		return id;
	}

	public void setKey(String key) {
		this.id = key;
	}

    public static String xorString(String text) { return text; }
}
