/*
 * Abstract ClickableSpan base that also takes on the StyledSpan and ClickableText contracts.
 */
package app.span;

import android.text.style.ClickableSpan;

import spanclick.ClickableText;
import spanstyle.StyledSpan;

public abstract class LinkSpan extends ClickableSpan implements StyledSpan, ClickableText {

}
