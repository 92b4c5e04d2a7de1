/*
 * A one-line code entry field that paints its own row of equal boxes, one per expected character,
 * outlines the box where the next character goes and centers each typed character in its box.
 * onMeasure splits the width into boxWidth slices from figures and verCodeMargin, and onDraw lays
 * the boxes out from that width. The view registers itself as its own TextWatcher, so each edit
 * refreshes textLength, requests a redraw and notifies the listener. Input longer than figures is
 * cut down before completion is reported.
 */
package com.ai.account

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.ui2.ColorRes
import app.ui2.VerificationCodeAttrs

class VerificationCodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatEditText(context, attrs, defStyleAttr), TextWatcher {
    /**
     * Cached character count. onDraw compares each box index to it to pick the outlined box.
     */
    private var textLength: Int = 0

    /**
     * Pixel width of one box, assigned only in onMeasure, so it stays zero until the first measure
     * pass.
     */
    private var boxWidth: Int = 0
    private lateinit var backgroundPaint: Paint
    private var selectedBackgroundColor: Int = 0
    /**
     * Number of boxes and the longest text kept; readAttributes defaults it to 4.
     */
    private var figures: Int = 0
    private var cornerRadius: Float = 0.toFloat()
    private var verCodeMargin: Int = 0
    private var strokeWidth: Int = 0
    private lateinit var strokePaint: Paint

    private var verificationCodeListener: OnVerificationCodeChangedListener? = null

    private fun showKeyboard(context: Context) {
        val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this,InputMethodManager.SHOW_FORCED)
    }

    private fun resolveColor(colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    interface OnVerificationCodeChangedListener {
        fun onCodeTextChanged(text: CharSequence?, start: Int, before: Int, count: Int)
        fun onCodeCompleted(text: CharSequence?)
    }

    init {
        // Attributes must be read before initPaints, because strokePaint copies
        // selectedBackgroundColor and strokeWidth.
        readAttributes(attrs)
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        initPaints()
        isFocusableInTouchMode = true
        // Registering the view with itself routes every edit through the three TextWatcher
        // callbacks below.
        super.addTextChangedListener(this)
    }

    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    private fun initPaints() {
        strokePaint = Paint()
        strokePaint.color = selectedBackgroundColor
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth.toFloat()
        backgroundPaint = Paint()
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = ContextCompat.getColor(context, ColorRes.boxBackground)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, VerificationCodeAttrs.attributes)
        figures = typedArray.getInteger(VerificationCodeAttrs.figures, 4)
        verCodeMargin = typedArray.getDimension(VerificationCodeAttrs.verCodeMargin, 0f).toInt()
        cornerRadius = typedArray.getDimension(VerificationCodeAttrs.cornerRadius, dpToPx(6).toFloat())
        strokeWidth = typedArray.getDimension(VerificationCodeAttrs.strokeWidth, dpToPx(1).toFloat()).toInt()
        selectedBackgroundColor = typedArray.getColor(
            VerificationCodeAttrs.selectedBackgroundColor,
            resolveColor(ColorRes.selectedStroke)
        )

        typedArray.recycle()

        // Keeps the direction left-to-right, matching onDraw, which counts box i and character i
        // from the left edge.
        layoutDirection = LAYOUT_DIRECTION_LTR

    }

    fun getScreenWidth(context: Context): Int {
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }


    /**
     * Completion is reported when the text reaches exactly figures characters; shorter text only
     * triggers a redraw.
     */
    override fun afterTextChanged(s: Editable) {
        textLength = text!!.length
        postInvalidate()
        if (text!!.length == figures) {
            verificationCodeListener?.onCodeCompleted(text)
        } else if (text!!.length > figures) {
            //截取前面的数值作为 验证码
            removeTextChangedListener(this)
            // The watcher is detached around this delete so the truncation does not re-enter these
            // callbacks. For example, with figures 4, pasting "123456" deletes indices 4 to 6,
            // leaving "1234", and then completion fires once.
            text!!.delete(figures, text!!.length)
            addTextChangedListener(this)
            verificationCodeListener?.onCodeCompleted(text)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        textLength = text!!.length
        postInvalidate()

    }

    override fun onDraw(canvas: Canvas) {
        textLength = text!!.length
        // Box i starts at i * (fontWidth + verCodeMargin). With boxWidth 150, no padding and a
        // margin of 20, box 2 spans 340 to 490.
        val fontWidth = boxWidth - paddingLeft - paddingRight
        val height = measuredHeight - paddingTop - paddingBottom
        //draw background and stroke
        for (i in 0 until figures) {
            canvas.save()

            //horizontal linear size
            val left = fontWidth * i + verCodeMargin * i
            val right = left + fontWidth

            //draw background
            canvas.drawRoundRect(
                left.toFloat(), 0f,
                right.toFloat(), height.toFloat(),
                cornerRadius, cornerRadius, backgroundPaint
            )

            //draw stroke line
            val padding = strokeWidth / 2
            // Only the box at index textLength, the next empty slot, is outlined. Once the text
            // holds figures characters, no index matches and no box is outlined.
            if (i == textLength) {
                //highlight the box at the current input position
                val left = left.toFloat() + padding;
                val top = padding.toFloat();
                val right = right.toFloat() - padding;
                val bottom = height.toFloat() - padding;
                canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, strokePaint)
            }
            canvas.restore()
        }

        //draw text
        var chars = text.toString().toCharArray()
        for (i in chars.indices) {
            canvas.save()
            val centerX = fontWidth * i + verCodeMargin * i + fontWidth / 2
            // This is the view's own paint, so the alignment and color set here stay on it after
            // drawing.
            val textPaint = paint
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.color = currentTextColor
            val fontMetrics = textPaint.fontMetrics
            // This baseline places the midpoint of the font's top and bottom extents at height /
            // 2, centering each glyph vertically.
            val baseline = ((height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top)
            canvas.drawText(chars[i].toString(), centerX.toFloat(), baseline, textPaint)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Any width that is not exact is replaced with the full screen width.
        if (widthMode != MeasureSpec.EXACTLY) {//对 wrap_content 做点处理，改成充满状态
            widthSize = getScreenWidth(context)
        }

        // For example, a width of 1080, a margin of 20 and 4 figures give (1080 - 60) / 4 = 255
        // pixels per box.
        boxWidth = (widthSize - verCodeMargin * (figures - 1)) / figures
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Without an exact height, the view is as tall as one box is wide, so the boxes come out
        // square.
        heightSize = if (heightMode == MeasureSpec.EXACTLY) heightSize else boxWidth
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        textLength = text!!.length
        postInvalidate()
        verificationCodeListener?.onCodeTextChanged(text, start, before, count)
    }

    override fun onTouchEvent(evt: MotionEvent): Boolean {
        when (evt.action) {
            // 当按下的时候
            MotionEvent.ACTION_DOWN -> {
                // 编辑框获取焦点
                requestFocus()
                //光标定位在文本末尾
                setSelection(text!!.length)
                // 弹出输入法
                showKeyboard(context)
                // Returning false after focusing and showing the keyboard means super.onTouchEvent
                // is skipped for presses.
                return false
            }
        }
        return super.onTouchEvent(evt)
    }

    fun setOnVerificationCodeChangedListener(listener: OnVerificationCodeChangedListener) {
        this.verificationCodeListener = listener
    }

    /**
     * Set the number of figures for the verification code.
     * The default value is 4.
     */
    fun setFigures(figures: Int) {
        // A layout pass is needed because boxWidth is derived from figures. Text already entered
        // is not trimmed here.
        this.figures = figures
        requestLayout()
        postInvalidate()
    }

    /**
     * Set the margin between two verification code.
     * The default value is 0
     */
    fun setVerCodeMargin(verCodeMargin: Int) {
        // Only a redraw is requested, and boxWidth is recalculated from the margin only in
        // onMeasure.
        this.verCodeMargin = verCodeMargin
        postInvalidate()
    }

    fun setSelectedBackgroundColor(colorRes: Int) {
        // The argument is a color resource id and is resolved to a color value here.
        this.selectedBackgroundColor = resolveColor(colorRes)
        strokePaint.color = selectedBackgroundColor
        postInvalidate()
    }
}
