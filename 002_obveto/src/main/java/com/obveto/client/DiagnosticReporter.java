package com.obveto.client;

/**
 * 002's name for {@link ClientReporter} (one class; its static members are ClientReporter's).
 */
public class DiagnosticReporter extends ClientReporter {
}
