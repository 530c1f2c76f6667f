/*
 * Reusable top bar inflated from layout_toolbar: a left icon, a title shown as text or image, a
 * right slot shown as text, image or custom view, and an optional bottom divider. The constructor
 * reads the CommonToolbar styleable attributes, then applies them through the same public setters
 * callers use later, and wires the click handlers. Clicks on the left icon go to an
 * OnLeftClickListener, and clicks on any of the three right-hand views go to one shared
 * OnRightClickListener. Handlers read the listener fields at click time, so listeners may be set
 * before or after inflation.
 */
package com.obrirex.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.listener.EventListener;

/**
 * 描述: 公用导航条
 */
public class CommonToolbar extends RelativeLayout {

    /**
     * 根布局背景 -- 默认
     */
    public static final int ROOT_BACKGROUND_DEFAULT = 1;
    /**
     * 根布局背景 -- 白底
     */
    public static final int ROOT_BACKGROUND_WHITE = 2;
    /**
     * 根布局背景 -- 透明
     */
    public static final int ROOT_BACKGROUND_TRANSACTION = 3;

    /**
     * 标题显示图片
     */
    public final static int TITLE_TYPE_IMAGE = 2;
    /**
     * 标题显示文字
     */
    public final static int TITLE_TYPE_TEXT = 1;

    /**
     * 右侧类型为空
     */
    public static final int RIGHT_TYPE_NONE = -1;
    /**
     * 右侧类型为文本
     */
    public static final int RIGHT_TYPE_TEXT = 1;
    /**
     * 右侧类型为图片
     */
    public static final int RIGHT_TYPE_IMAGE = 2;
    /**
     * 右侧类型为View
     */
    public static final int RIGHT_TYPE_VIEW = 3;

    /**
     * 可点击的view显示
     */
    public final static int VISIBLE = 1;
    /**
     * 可点击的view不显示
     */
    public final static int GONE = 0;

    /**
     * Child views looked up once in initView; every setter dereferences them, so none may be
     * called before initView has run.
     */
    private FrameLayout flToolbarRight;
    private ImageView ivToolbarLeft, ivToolbarRight, ivToolbarTitle;
    private RelativeLayout rlToolbarRoot;
    private TextView tvToolbarTitle, tvToolbarRight;
    private View viewLine;
    /**
     * Both stay null until set; the click handlers check for null, so taps before registration do
     * nothing.
     */
    private OnLeftClickListener onLeftClickListener = null;
    private OnRightClickListener onRightClickListener = null;

    /**
     * Callback for the left icon; receives the clicked view.
     */
    public interface OnLeftClickListener {
        void onLeftClick(View v);
    }

    /**
     * Callback shared by the right text, right image and right container; the view argument tells
     * which of the three was tapped.
     */
    public interface OnRightClickListener {
        void onRightClick(View v);
    }

    /**
     * The only constructor takes attributes, so the toolbar is meant to be inflated from XML; all
     * setup happens in initView.
     */
    public CommonToolbar(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context, attr);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this toolbar as root attaches the layout's contents to it and returns the
        // toolbar itself, so the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this);
        rlToolbarRoot = view.findViewById(R.id.rl_toolbar_root);
        ivToolbarLeft = view.findViewById(R.id.iv_toolbar_left);
        tvToolbarTitle = view.findViewById(R.id.tv_toolbar_title);
        tvToolbarRight = view.findViewById(R.id.tv_toolbar_right);
        ivToolbarRight = view.findViewById(R.id.iv_toolbar_right);
        flToolbarRight = view.findViewById(R.id.fl_toolbar_right);

        viewLine = view.findViewById(R.id.view_line_horizontal);
        ivToolbarTitle = view.findViewById(R.id.iv_toolbar_title);

        // Defaults when an attribute is absent: white background, text title, black title colour,
        // back icon on the left, white right text, no right item, left icon visible and divider
        // hidden.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar);
        int rootBackground = typedArray.getInteger(R.styleable.CommonToolbar_rootBackground, ROOT_BACKGROUND_DEFAULT);
        CharSequence title = typedArray.getString(R.styleable.CommonToolbar_title);
        int titleImg = typedArray.getResourceId(R.styleable.CommonToolbar_titleImg, R.drawable.brvah_sample_footer_loading);
        int titleType = typedArray.getInteger(R.styleable.CommonToolbar_titleType, TITLE_TYPE_TEXT);
        // Despite the name this holds a resolved colour value, not a resource id, and is passed
        // straight to setTextColor.
        int titleColorRes = typedArray.getColor(R.styleable.CommonToolbar_titleColor, getResources().getColor(R.color.black));
        int leftImg = typedArray.getResourceId(R.styleable.CommonToolbar_leftImg, R.drawable.nav_ic_back);
        int rightImg = typedArray.getResourceId(R.styleable.CommonToolbar_rightImg, R.drawable.brvah_sample_footer_loading);
        CharSequence rightText = typedArray.getString(R.styleable.CommonToolbar_rightText);
        int rightTextColorRes = typedArray.getColor(R.styleable.CommonToolbar_rightTextColor, getResources().getColor(R.color.white));
        int rightType = typedArray.getInteger(R.styleable.CommonToolbar_rightType, RIGHT_TYPE_NONE);
        // These integers use this class's VISIBLE (1) and GONE (0), not View's; the setters
        // translate them, and any other value leaves the view as inflated.
        int leftImgIsVisiblity = typedArray.getInteger(R.styleable.CommonToolbar_leftImgIsVisiblity, VISIBLE);
        int viewLineIsVisiblity = typedArray.getInteger(R.styleable.CommonToolbar_viewLineIsVisiblity, GONE);

        // Both title text and title image are filled in regardless of type; setTitleType below
        // decides which one shows.
        tvToolbarTitle.setText(title);
        tvToolbarTitle.setTextColor(titleColorRes);
        ivToolbarLeft.setImageResource(leftImg);
        ivToolbarRight.setImageResource(rightImg);
        tvToolbarRight.setText(rightText);
        tvToolbarRight.setTextColor(rightTextColorRes);

        ivToolbarTitle.setImageResource(titleImg);
        // Mode setters run after content is set; each switch ignores unknown values, leaving the
        // affected views with their inflated visibility.
        setRootBackground(rootBackground);
        setTitleType(titleType);
        setRightType(rightType);
        setLeftImgIsVisiblity(leftImgIsVisiblity);
        setViewLineIsVisiblity(viewLineIsVisiblity);

        // The left handler forwards to the current OnLeftClickListener, so a listener set after
        // construction still takes effect.
        ivToolbarLeft.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onLeftClickListener != null) {
                    onLeftClickListener.onLeftClick(view);
                }
            }
        }));
        // Right image, right text and right container all forward to the same
        // OnRightClickListener; since GONE views get no clicks, only the one chosen by
        // setRightType normally fires.
        ivToolbarRight.setOnClickListener(new EventListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick(view);
                }
            }
        }));
        tvToolbarRight.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick(view);
                }
            }
        }));

        // Taps on the container reach this handler only where the custom child added by
        // setRightView does not consume them itself.
        flToolbarRight.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick(view);
                }
            }
        }));
    }

    /**
     * 设置根布局背景
     *
     * @param type
     */
    public void setRootBackground(int type) {
        // DEFAULT and WHITE both give a white background, TRANSACTION uses the mask_0 colour, and
        // any other value leaves the background unchanged.
        switch (type) {
            case ROOT_BACKGROUND_DEFAULT:
                rlToolbarRoot.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case ROOT_BACKGROUND_WHITE:
                rlToolbarRoot.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case ROOT_BACKGROUND_TRANSACTION:
                rlToolbarRoot.setBackgroundColor(getResources().getColor(R.color.mask_0));
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题栏的样式
     *
     * @param type
     */
    public void setTitleType(int type) {
        // Text and image titles are exclusive: the chosen one becomes VISIBLE and the other GONE;
        // an unknown type changes neither.
        switch (type) {
            case TITLE_TYPE_TEXT:
                tvToolbarTitle.setVisibility(View.VISIBLE);
                ivToolbarTitle.setVisibility(View.GONE);
                break;
            case TITLE_TYPE_IMAGE:
                tvToolbarTitle.setVisibility(View.GONE);
                ivToolbarTitle.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置右侧类型
     *
     * @param type
     */
    public void setRightType(int type) {
        // At most one of the right text, image and container becomes visible, none for
        // RIGHT_TYPE_NONE; an unknown type leaves all three as they were.
        switch (type) {
            case RIGHT_TYPE_NONE:
                tvToolbarRight.setVisibility(View.GONE);
                ivToolbarRight.setVisibility(View.GONE);
                flToolbarRight.setVisibility(View.GONE);
                break;
            case RIGHT_TYPE_TEXT:
                tvToolbarRight.setVisibility(View.VISIBLE);
                ivToolbarRight.setVisibility(View.GONE);
                flToolbarRight.setVisibility(View.GONE);
                break;
            case RIGHT_TYPE_IMAGE:
                tvToolbarRight.setVisibility(View.GONE);
                ivToolbarRight.setVisibility(View.VISIBLE);
                flToolbarRight.setVisibility(View.GONE);
                break;
            case RIGHT_TYPE_VIEW:
                tvToolbarRight.setVisibility(View.GONE);
                ivToolbarRight.setVisibility(View.GONE);
                flToolbarRight.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置左边item是否可见
     *
     * @param isVisiblity
     */
    public void setLeftImgIsVisiblity(int isVisiblity) {
        // Takes this class's 1/0 values: passing View.VISIBLE (0) would hide the icon because 0
        // equals this class's GONE, and View.GONE (8) matches no case and is ignored.
        switch (isVisiblity) {
            case VISIBLE:
                ivToolbarLeft.setVisibility(View.VISIBLE);
                break;
            case GONE:
                ivToolbarLeft.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 描述: 设置左边资源
     */
    public void setLeftImg(int id) {
        // Replaces the icon chosen by leftImg without touching its visibility.
        ivToolbarLeft.setImageResource(id);
    }

    /**
     * 描述: 设置右边资源
     */
    public void setRightImg(int id) {
        // The image shows only while the right type is RIGHT_TYPE_IMAGE.
        ivToolbarRight.setImageResource(id);
    }

    /**
     * 设置下面那一跟线是否可见
     *
     * @param isVisiblity
     */
    public void setViewLineIsVisiblity(int isVisiblity) {
        // Same 1/0 convention as setLeftImgIsVisiblity, so View constants do not work here.
        switch (isVisiblity) {
            case VISIBLE:
                viewLine.setVisibility(View.VISIBLE);
                break;
            case GONE:
                viewLine.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        // Visible only while the title type is TITLE_TYPE_TEXT.
        tvToolbarTitle.setText(title);
    }

    /**
     * 设置标题颜色
     *
     * @param titleColor
     */
    public void setTitleColor(int titleColor) {
        // Expects a colour value, like the titleColor attribute, not a colour resource id.
        tvToolbarTitle.setTextColor(titleColor);
    }

    /**
     * 设置标题图片
     *
     * @param img
     */
    public void setTitleImg(int img) {
        // Visible only while the title type is TITLE_TYPE_IMAGE.
        ivToolbarTitle.setImageResource(img);
    }

    /**
     * 设置右边text
     *
     * @param text
     */
    public void setRightText(String text) {
        // Visible only under RIGHT_TYPE_TEXT; this does not change the right type.
        tvToolbarRight.setText(text);
    }

    /**
     * 描述: 设置右边view
     */
    public void setRightView(View rightView) {
        // Clearing first keeps at most one custom view in the container; the new view must not
        // already have a parent, or addView throws. It shows only under RIGHT_TYPE_VIEW.
        flToolbarRight.removeAllViews();
        flToolbarRight.addView(rightView);
    }

    /**
     * Passing null turns left-icon taps into no-ops.
     */
    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    /**
     * One listener serves all three right-hand views; passing null silences them.
     */
    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }
}
