/*
 * Turns an img element into one of two things: an ImageSpan over one object-replacement character,
 * at the bitmap's intrinsic size, or its alt text with white space collapsed. Either is appended
 * at the builder's current end. No super call is made, so no style spans or line breaks are added.
 */
package com.torlanix.module.base.htmlSpanner.handlers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;

import com.torlanix.module.base.htmlSpanner.RenderState;
import com.torlanix.module.base.htmlSpanner.TagHandler;
import com.torlanix.module.base.htmlSpanner.TextUtil;

import org.htmlcleaner.TagNode;

/**
 * &lt;img&gt;: an image given inline as a base64 data: URI is drawn; nothing is fetched. Any
 * other image shows its alt text.
 */
public class ImageHandler extends TagHandler {

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		String src = node.getAttributeByName("src");
		Bitmap bitmap = null;
		if (src != null && src.startsWith("data:image/")) {
			try {
				// Everything after the first comma is decoded; with no comma, indexOf gives -1 and
				// the whole src is tried. Bytes that are not an image make decodeByteArray return
				// null, which falls through to the alt text.
				byte[] bytes = Base64.decode(src.substring(src.indexOf(',') + 1), Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (IllegalArgumentException e) {
				// not base64
			}
		}
		if (bitmap != null) {
			BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			builder.append('\uFFFC');
			builder.setSpan(new ImageSpan(drawable), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (node.getAttributeByName("alt") != null) {
			builder.append(TextUtil.cleanContent(node.getAttributeByName("alt"), false));
		}
	}
}
