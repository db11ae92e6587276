/*
 * Checks how HtmlSpanner turns HTML into styled text. render cleans each snippet with the
 * spanner's cleaner and appends the node tree into a fresh SpannableStringBuilder with a new
 * RenderState. It then flattens the text and every span into one string, which is compared against
 * an expected value. detail adds the one property that tells spans of a class apart, so a wrong
 * size, style, link or font fails the comparison. The last test passes a cancel callback that
 * always answers true and expects appendNode to throw ParsingCancelledException.
 */
package com.torlanix.module.base.htmlSpanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import com.torlanix.module.base.htmlSpanner.exception.ParsingCancelledException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android text and graphics classes the spans need, including the shadow
 * used to read a typeface's family name.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlSpannerTest {

	// The text (no-break spaces as _), then each span: class:covered text=detail.
	private static String render(String html) {
		HtmlSpanner spanner = new HtmlSpanner();
		SpannableStringBuilder text = new SpannableStringBuilder();
		// Passing null in the slot where the cancel test passes a lambda lets parsing run to the
		// end.
		spanner.appendNode(text, spanner.cleaner.clean(html), new RenderState(), null);
		StringBuilder out = new StringBuilder(text);
		// getSpans with Object.class returns every span in the whole range, so the expected
		// strings depend on the order getSpans returns them in.
		for (Object span : text.getSpans(0, text.length(), Object.class)) {
			out.append(" |").append(span.getClass().getSimpleName()).append(':')
					.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append(detail(span));
		}
		return out.toString().replace('\u00a0', '_');
	}

	/**
	 * Gives "=value" for the span types the tests check, or an empty string for others such as
	 * SubscriptSpan, so their entry ends at the covered text; the checks run in order and FontSpan
	 * is matched by simple name, not by type.
	 */
	private static String detail(Object span) {
		if (span instanceof StyleSpan) return "=" + ((StyleSpan) span).getStyle();
		if (span instanceof RelativeSizeSpan) return "=" + ((RelativeSizeSpan) span).getSizeChange();
		if (span instanceof AbsoluteSizeSpan) return "=" + ((AbsoluteSizeSpan) span).getSize();
		if (span instanceof URLSpan) return "=" + ((URLSpan) span).getURL();
		// Colours come out as eight hex digits with alpha first: opaque red 0xFFFF0000 prints as
		// ffff0000.
		if (span instanceof ForegroundColorSpan) return "=" + Integer.toHexString(((ForegroundColorSpan) span).getForegroundColor());
		if (span instanceof AlignmentSpan) return "=" + ((AlignmentSpan) span).getAlignment();
		// getLeadingMargin(true) is the first-line margin; blockquotes and lists are expected to
		// give 32.
		if (span instanceof LeadingMarginSpan) return "=" + ((LeadingMarginSpan) span).getLeadingMargin(true);
		if (span instanceof ImageSpan) return "=" + ((ImageSpan) span).getDrawable().getIntrinsicWidth();
		if (!span.getClass().getSimpleName().equals("FontSpan")) return "";
		// A FontSpan shows its typeface only once it is applied to a paint, so it updates a fresh
		// TextPaint and the shadow of the resulting typeface gives the family name.
		TextPaint paint = new TextPaint();
		((MetricAffectingSpan) span).updateMeasureState(paint);
		return "=" + shadowOf(paint.getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void inlineTagsStyleTheirText() {
		// StyleSpan values follow Typeface, 1 bold and 2 italic; <big> scales by 1.25 and <small>
		// by 0.8, <sub> and <sup> add a position span plus the same 0.8 size span, and <code>
		// becomes a monospace FontSpan.
		assertEquals("i b gm H2O x3 c |StyleSpan:i=2 |StyleSpan:b=1 |RelativeSizeSpan:g=1.25 |RelativeSizeSpan:m=0.8"
						+ " |SubscriptSpan:2 |RelativeSizeSpan:2=0.8 |SuperscriptSpan:3 |RelativeSizeSpan:3=0.8 |FontSpan:c=monospace",
				render("<i>i</i> <b>b</b> <big>g</big><small>m</small> H<sub>2</sub>O x<sup>3</sup> <code>c</code>"));
	}

	@Test
	public void linksFontsAndImagesReadTheirAttributes() {
		// &amp; in the href decodes to a plain &, the font face keeps only the first family with
		// its quotes stripped, the image at x.png shows its alt text, and the data-URI image
		// becomes one object replacement character carrying an ImageSpan.
		assertEquals("go f pic\uFFFC |URLSpan:go=http://x.test/?a=1&b=2 |FontSpan:f=serif |ForegroundColorSpan:f=ffff0000 |ImageSpan:\uFFFC=1",
				render("<a href=\"http://x.test/?a=1&amp;b=2\">go</a> <font face=\"'serif', Times\" color=\"#ff0000\">f</font> "
						+ "<img src=\"x.png\" alt=\"pic\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJ"
						+ "AAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\">"));
	}

	@Test
	public void blocksTakeLinesOfTheirOwn() {
		// A whitespace-only div adds no line, h1 is bold at 1.5 size, blockquote gets a 32 margin,
		// center is centre-aligned, and the span with display:block gets lines of its own without
		// any span of its own.
		assertEquals("One\n\nBig\n\na\nb\nq\nc\nd\ne |StyleSpan:Big=1 |RelativeSizeSpan:Big=1.5 |Standard:q=32 |Standard:c=ALIGN_CENTER",
				render("<p>One</p><div> </div><h1>Big</h1>a<br>b<blockquote>q</blockquote><center>c</center>"
						+ "<span style=\"display:block\">d</span>e"));
	}

	@Test
	public void listItemsAreNumberedInOrderedListsElseBulleted() {
		// Bullets are the bullet character plus a space, and ordered items count from 1.
		// Whitespace between li tags adds nothing. Each list gets one 32 margin span over all its
		// lines.
		assertEquals("\u2022 a\n\u2022 b\n1. x\n2. y\nz |Standard:\u2022 a\n\u2022 b\n=32 |Standard:1. x\n2. y\n=32",
				render("<ul><li>a</li><li>b</li></ul><ol><li>x</li> <li>y</li></ol>z"));
	}

	@Test
	public void preKeepsItsSpacesAndLines() {
		// Inside pre, the leading and doubled spaces become no-break spaces, the newline is kept
		// and the entity is still decoded; the whole block is monospace.
		assertEquals("x\n__a_&__b\n_c\ny |FontSpan:__a_&__b\n_c=monospace", render("x<pre>  a &amp;  b\n c</pre>y"));
	}

	@Test
	public void styleSheetRulesApplyByTagAndClassThenStyleAttribute() {
		// The tag rule makes P bold and the class rule makes N italic. The style attribute's 20px
		// wins over the class's 1em, so there is a single AbsoluteSizeSpan of 20 and no relative
		// size span.
		assertEquals("P\n\nN |StyleSpan:P=1 |StyleSpan:N=2 |AbsoluteSizeSpan:N=20",
				render("<style>p { font-weight: bold } .n { font-style: italic; font-size: 1em }</style>"
						+ "<p>P</p><span class=\"n\" style=\"font-size:20px\">N</span>"));
	}

	@Test
	public void scriptAndTitleArePrunedAndEntitiesDecoded() {
		assertEquals("a & b_\u00a9", render("<title>T</title><script>x()</script>a &amp; b&nbsp;&copy;"));
	}

	@Test(expected = ParsingCancelledException.class)
	public void cancelSignalStopsParsing() {
		HtmlSpanner spanner = new HtmlSpanner();
		// Even a one-paragraph document throws when the cancel check answers true.
		spanner.appendNode(new SpannableStringBuilder(), spanner.cleaner.clean("<p>a</p>"), new RenderState(), () -> true);
	}
}
