package com.torlanix.module.base.htmlSpanner.exception;

/**
 * Thrown out of HtmlSpanner.appendNode when its CancelSignal asks to stop.
 */
public class ParsingCancelledException extends RuntimeException {
}
