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
        Bitmap bitmap = decode(node.getAttributeByName("src"));
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.append('\uFFFC');
            builder.setSpan(new ImageSpan(drawable), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }
        String alt = node.getAttributeByName("alt");
        if (alt != null) {
            builder.append(TextUtil.cleanContent(alt, false));
        }
    }

    private static Bitmap decode(String src) {
        if (src == null) {
            return null;
        }
        src = src.trim();
        int comma = src.indexOf(',');
        if (!src.startsWith("data:image/") || comma < 0 || !src.substring(0, comma).endsWith(";base64")) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(src.substring(comma + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            // not base64
            return null;
        }
    }
}
