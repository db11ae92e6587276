/*
 * Renders an HtmlCleaner TagNode tree into styled text in a SpannableStringBuilder. The
 * constructor fills a map from tag name to handler, with one instance often shared by several
 * tags, and gives each handler a reference back to this spanner. appendNode walks the tree
 * depth-first: it calls the handler's onTagStart, appends cleaned text and recurses into child
 * tags unless the handler is a block tag, and then calls handleTag with the range the node
 * produced. An optional CancelSignal is polled during the walk and aborts it by throwing
 * ParsingCancelledException.
 */
package com.torlanix.module.base.htmlSpanner;

import android.text.SpannableStringBuilder;

import com.torlanix.module.base.htmlSpanner.exception.ParsingCancelledException;
import com.torlanix.module.base.htmlSpanner.handlers.FontHandler;
import com.torlanix.module.base.htmlSpanner.handlers.HeaderHandler;
import com.torlanix.module.base.htmlSpanner.handlers.ImageHandler;
import com.torlanix.module.base.htmlSpanner.handlers.LinkHandler;
import com.torlanix.module.base.htmlSpanner.handlers.ListItemHandler;
import com.torlanix.module.base.htmlSpanner.handlers.MonoSpaceHandler;
import com.torlanix.module.base.htmlSpanner.handlers.NewLineHandler;
import com.torlanix.module.base.htmlSpanner.handlers.PreHandler;
import com.torlanix.module.base.htmlSpanner.handlers.StyleSheetHandler;
import com.torlanix.module.base.htmlSpanner.handlers.StyledTagHandler;
import com.torlanix.module.base.htmlSpanner.handlers.SubscriptHandler;
import com.torlanix.module.base.htmlSpanner.handlers.SuperscriptHandler;
import com.torlanix.module.base.htmlSpanner.handlers.wrapping.BlockWrapper;
import com.torlanix.module.base.htmlSpanner.handlers.wrapping.InnerWrapper;
import com.torlanix.module.base.htmlSpanner.handlers.wrapping.OuterWrapper;
import com.torlanix.module.base.htmlSpanner.style.Style;
import com.torlanix.module.base.htmlSpanner.style.StyleValue;

import java.util.HashMap;
import java.util.Map;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

/**
 * Parses HTML code in to styled spans supported by Spannable strings.
 * Tags without a registered handler are rendered with a default handler;
 * script and title tags are pruned.
 */
public final class HtmlSpanner {

	/**
	 * Provides fonts by family name.
	 */
	public FontProvider fontProvider;

	/**
	 * Set to true to replace &nbsp; characters in the source with whitespace.
	 */
	boolean replaceNbsp = false;

	/**
	 * Keyed by tag name as TagNode.getName() returns it; registering the same name again replaces
	 * the earlier handler.
	 */
	private Map<String, TagHandler> tagHandlers;

	/**
	 * Instantiates a new Html spanner.
	 */
	public HtmlSpanner() {
		// The only public constructor, so every instance uses createCleaner's settings and a
		// SystemFontProvider.
		this(createCleaner(), new SystemFontProvider());
	}

	/**
	 * appendNode never reads this field; it works on nodes that have already been parsed.
	 */
	public HtmlCleaner cleaner;
	private HtmlSpanner(HtmlCleaner cleaner, FontProvider fontProvider) {
		this.cleaner = cleaner;
		this.fontProvider = fontProvider;

		tagHandlers = new HashMap<>();

		// One instance serves i, em, cite and dfn, so any state the handler keeps is shared across
		// all four tags.
		StyledTagHandler emphasisHandler = new StyledTagHandler(new Style().setFontStyle(Style.FontStyle.ITALIC));
		this.registerTagHandler("i", emphasisHandler);
		this.registerTagHandler("em", emphasisHandler);
		this.registerTagHandler("cite", emphasisHandler);
		this.registerTagHandler("dfn", emphasisHandler);

		StyledTagHandler boldHandler = wrapWithSpacing(new StyledTagHandler(new Style().setFontWeight(Style.FontWeight.BOLD)));
		this.registerTagHandler("b", boldHandler);
		this.registerTagHandler("strong", boldHandler);

		StyledTagHandler indentHandler = new StyledTagHandler(new Style().setMarginLeft(new StyleValue(2.0f, StyleValue.Unit.EM)));
		this.registerTagHandler("blockquote", indentHandler);
		this.registerTagHandler("ul", indentHandler);
		this.registerTagHandler("ol", indentHandler);

		StyledTagHandler codeHandler = wrapWithSpacing(new MonoSpaceHandler());
		this.registerTagHandler("tt", codeHandler);
		this.registerTagHandler("code", codeHandler);

		this.registerTagHandler("style", new StyleSheetHandler());


		// br is a NewLineHandler with a count of 1 around a spacing-wrapped plain
		// StyledTagHandler.
		StyledTagHandler brHandler = wrapWithSpacing(new StyledTagHandler());
		this.registerTagHandler("br", new NewLineHandler(1, brHandler));

		// p and div share this single style: block display with a 1em bottom margin. It is
		// spacing-wrapped and then placed in a BlockWrapper.
		Style blockStyle = new Style()
				.setDisplayStyle(Style.DisplayStyle.BLOCK)
				.setMarginBottom(new StyleValue(1.0f, StyleValue.Unit.EM));

		StyledTagHandler pDivCustomTag = new StyledTagHandler(blockStyle);

		BlockWrapper pDivHandler = new BlockWrapper(wrapWithSpacing(pDivCustomTag));

		this.registerTagHandler("p", pDivHandler);
		this.registerTagHandler("div", pDivHandler );

		// Register text size handling handlers
		this.registerTagHandler("h1", wrapWithSpacing(new HeaderHandler(1.5f, 0.5f)));
		// The two factors move in opposite steps of 0.1, from (1.5, 0.5) for h1 to (1.0, 1.0) for
		// h6.
		this.registerTagHandler("h2", wrapWithSpacing(new HeaderHandler(1.4f, 0.6f)));
		this.registerTagHandler("h3", wrapWithSpacing(new HeaderHandler(1.3f, 0.7f)));
		this.registerTagHandler("h4", wrapWithSpacing(new HeaderHandler(1.2f, 0.8f)));
		this.registerTagHandler("h5", wrapWithSpacing(new HeaderHandler(1.1f, 0.9f)));
		this.registerTagHandler("h6", wrapWithSpacing(new HeaderHandler(1.0f, 1.0f)));

		this.registerTagHandler("pre", new PreHandler());

		// big and small set the font size to 1.25em and 0.8em respectively.
		this.registerTagHandler("big", new StyledTagHandler(
				new Style()
						.setFontSize(new StyleValue(1.25f, StyleValue.Unit.EM))
		));

		this.registerTagHandler("small", new StyledTagHandler(
				new Style()
						.setFontSize(new StyleValue(0.8f, StyleValue.Unit.EM))
		));

		this.registerTagHandler("sub", new SubscriptHandler());
		this.registerTagHandler("sup", new SuperscriptHandler());

		this.registerTagHandler("center", new StyledTagHandler(
				new Style()
						.setTextAlignment(Style.TextAlignment.CENTER)
		));

		this.registerTagHandler("li", new ListItemHandler());
		this.registerTagHandler("a", new LinkHandler());
		this.registerTagHandler("img", new ImageHandler());
		this.registerTagHandler("font", new FontHandler());

		// span is set to inline display, yet it is registered through the same
		// BlockWrapper-plus-spacing chain used for p and div.
		StyledTagHandler spanTagHandler = new StyledTagHandler(new Style()
				.setDisplayStyle(Style.DisplayStyle.INLINE));


		BlockWrapper
				paddedSpan = new BlockWrapper(wrapWithSpacing(spanTagHandler));

		this.registerTagHandler("span", paddedSpan);
	}



	/**
	 * Returns OuterWrapper(InnerWrapper(handler)), so the outer wrapper is the object that gets
	 * registered and receives setParser.
	 */
	private static StyledTagHandler wrapWithSpacing( StyledTagHandler handler ) {
		return new OuterWrapper(new InnerWrapper(handler));
	}

	/**
	 * Gets font.
	 *
	 * @param fontFamily the font family
	 * @return the font
	 */
	public HtmlFont getFont(String fontFamily) {
		return this.fontProvider.getFont(fontFamily);
	}

	/**
	 * Registers a handler for a specific HTML tag.
	 *
	 * @param name    the name of the HTML tag
	 * @param handler the handler that renders it
	 */
	private void registerTagHandler(String name, TagHandler handler) {
		this.tagHandlers.put(name, handler);
		// A handler registered under several tags receives the same spanner each time;
		// TagHandler.appendLineBreak reads replaceNbsp through this reference.
		handler.setParser(this);
	}

	private static HtmlCleaner createCleaner() {
		HtmlCleaner cleaner = new HtmlCleaner();

		CleanerProperties props = cleaner.getProperties();
		props.setAdvancedXmlEscape(true);
		props.setOmitXmlDeclaration(true);
		props.setOmitDoctypeDeclaration(false);
		props.setTranslateSpecialEntities(true);
		props.setTransResCharsToNCR(true);
		props.setRecognizeUnicodeChars(true);
		props.setIgnoreQuestAndExclam(true);
		props.setUseEmptyElementTags(false);
		props.setPruneTags("script,title");

		return cleaner;
	}

	/**
	 * 主要解析HTML filed
	 */
	public void appendNode(SpannableStringBuilder builder, TagNode node, RenderState style, CancelSignal cancelSignal) {


		// Checked before onTagStart, so a cancelled parse adds nothing for this node. The
		// exception unwinds the whole recursion and leaves the builder partly filled.
		throwIfCancelled( cancelSignal );

		TagHandler handler = tagHandlers.get(node.getName());

		// An unregistered tag gets a fresh default handler on each visit, wired to this spanner,
		// so its children are still rendered.
		if ( handler == null ) {
			handler = new StyledTagHandler();
			handler.setParser(this);
		}

		// start is taken before onTagStart, so any text that onTagStart appends falls inside the
		// start-to-end range passed to handleTag.
		int start = builder.length();
		handler.onTagStart(node, builder, style);

		// Draw content
		if ( ! handler.isBlockTag() ) {
			// Block-tag handlers skip this loop, so their content appears only if onTagStart or
			// handleTag writes it. Children that are neither content nor tag nodes are ignored.
			for ( Object child : node.getAllChildren() ) {

				if ( child instanceof ContentNode ) {
					// A second cancellation check per text child lets a node with many children
					// stop partway through.
					throwIfCancelled( cancelSignal );

					String text = ((ContentNode)child).getContent().toString();

					text = TextUtil.cleanContent(text, false);

					// replaceNbsp is package-private and false by default, so only code in this
					// package can enable it; it also changes appendLineBreak's behaviour.
					if ( this.replaceNbsp ) {
						text = text.replace('\u00a0', ' ');
					}

					builder.append(text);
				}

				if ( child instanceof TagNode ) {
					// Every level passes down the same RenderState object, and the recursion depth
					// grows with the nesting depth of tags.
					appendNode(builder, (TagNode)child, style, cancelSignal );
				}
			}
		}

		// After done drawing content
		handler.handleTag(node, builder, start, builder.length(), style);
	}

	private static void throwIfCancelled(CancelSignal signal) {
		// A null signal means the parse is never cancelled.
		if ( signal != null && signal.isCancelled() ) {
			throw new ParsingCancelledException();
		}
	}

	/**
	 * Enables a signal to cancel parsing.
	 */
	public interface CancelSignal {

		/**
		 * Returns true if parsing should be cancelled.
		 *
		 * @return true to cancel parsing.
		 */
		public boolean isCancelled();
	}

	/**
	 * Neither flag is read by the code in this class.
	 */
	public boolean trimWhitespace = true;
	public boolean collapseNewlines = true;
}
