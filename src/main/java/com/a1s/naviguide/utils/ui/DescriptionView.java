/*
 * Shows a header and a body text that is capped at a number of lines while collapsed and unlimited
 * while expanded, and a tap anywhere on the view switches between the two states. The header,
 * text, cap and starting state come from XML attributes, and the setters keep the cap and the
 * expanded flag consistent with the TextView.
 */
package com.a1s.naviguide.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a1s.naviguide.resources.R;

public class DescriptionView extends LinearLayout {
    private boolean expanded;
    private int maxLines;

    private TextView headerView;
    private TextView textView;

    public DescriptionView(Context context) {
        this(context, null);
    }

    public DescriptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // view_description must contain views with ids text and header_text, which are looked up
        // right after inflation and then used by loadAttributes.
        inflate(getContext(), R.layout.view_description, this);

        textView = findViewById(R.id.text);
        headerView = findViewById(R.id.header_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });

        loadAttributes(getContext(), attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.DescriptionView, 0, 0);
        try {
            headerView.setText(array.getString(R.styleable.DescriptionView_headerText));
            textView.setText(array.getString(R.styleable.DescriptionView_text));
            // The cap defaults to 10 lines and the view starts collapsed unless the expanded
            // attribute is true. An expanded start leaves the TextView's own line limit untouched.
            maxLines = array.getInt(R.styleable.DescriptionView_maxLines, 10);
            expanded = array.getBoolean(R.styleable.DescriptionView_expanded, false);

            if (!expanded) {
                textView.setMaxLines(maxLines);
            }

        } finally {
            array.recycle();
        }
    }

    private void toggleExpanded() {
        setExpanded(!expanded);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setHeaderText(CharSequence text) {
        headerView.setText(text);
    }

    public CharSequence getHeaderText() {
        return headerView.getText();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        // While expanded, the new cap is only stored, and a later setExpanded(false) applies it.
        if (! expanded) {
            textView.setMaxLines(maxLines);
        }
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setExpanded(boolean expanded) {
        // Returning early on an unchanged state stops a repeated call from resetting the line
        // limit. Expanding uses Integer.MAX_VALUE as an unlimited line count.
        if (expanded == this.expanded) {
            return;
        }

        this.expanded = expanded;
        if (expanded) {
            textView.setMaxLines(Integer.MAX_VALUE);
        } else {
            textView.setMaxLines(maxLines);
        }
    }
}
