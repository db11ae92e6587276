/*
 * Callback that receives the spanner and a SpannableStringBuilder to modify.
 */
package com.torlanix.module.base.htmlSpanner;

import android.text.SpannableStringBuilder;

public interface SpanPostProcessor {
  
  public void applyToBuilder( HtmlSpanner spanner, SpannableStringBuilder builder );
}
