package app.ui2;

import com.zalnodor.wallpaperaccts.R;

/**
 * The attributes of the verification-code view (com.ai.account.VerificationCodeEditText): the
 * styleable array and the index of each attribute in it.
 */
public abstract class VerificationCodeAttrs {
    public static int[] attributes = R.styleable.VerificationCodeEditText;
    public static int figures = R.styleable.VerificationCodeEditText_vc_figures;
    public static int verCodeMargin = R.styleable.VerificationCodeEditText_vc_margin;
    public static int cornerRadius = R.styleable.VerificationCodeEditText_vc_cornerRadius;
    public static int strokeWidth = R.styleable.VerificationCodeEditText_vc_strokeWidth;
    public static int selectedBackgroundColor = R.styleable.VerificationCodeEditText_vc_selectedBackgroundColor;
}
