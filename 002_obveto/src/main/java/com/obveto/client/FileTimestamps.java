package com.obveto.client;

/** 002's name for TimestampStore (load, save): the record sync's time window. */
public class FileTimestamps extends TimestampStore {
}
