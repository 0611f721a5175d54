/*
 * Full-screen guide that records in preferences, under "YOUTOBE_GUIDE_FIRST", that it has been
 * shown, chooses a localized guide image by the values_type string resource, and closes with a
 * custom transition on a tap anywhere on the root layout.
 */
package com.galbefen.vozee.mvc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.util.SPUtil;

public class GuideYotobeActivity extends BaseInitialActivity {


    private LinearLayout ll_root;
    private ImageView iv_guide_bg;
    private ImageView iv_guide_close;

    @Override
    protected void setViewText() {


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l16session_durations);

        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        iv_guide_bg = (ImageView) findViewById(R.id.iv_guide_bg);
        iv_guide_close = (ImageView) findViewById(R.id.iv_guide_close);

        showGuideUI();

        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish so these animations replace the default exit
                // transition.
                overridePendingTransition(R.anim.s2frontiers_moments, R.anim.a23tempers_skipped);
            }
        });

    }

    private void showGuideUI() {
        // The flag is saved when the guide is displayed, before the user closes it.
        SPUtil.saveData( App.getContext(),  "YOUTOBE_GUIDE_FIRST",  true);
        String value = getResources().getString(R.string.values_type);

        // The match ignores case; a values_type outside these five leaves the image from the
        // layout.
        if ("values".equalsIgnoreCase(value)) {
            iv_guide_bg.setImageResource(R.drawable.o16auto_prefers);
        } else if ("values-pt".equalsIgnoreCase(value)) {
            iv_guide_bg.setImageResource(R.drawable.w9queue_subscribe);
        } else if ("values-es".equalsIgnoreCase(value)) {
            iv_guide_bg.setImageResource(R.drawable.b23selected_initial);
        }   else if ("values-zh-rTW".equalsIgnoreCase(value)) {
            iv_guide_bg.setImageResource(R.drawable.p15quick_reachable);
        } else if ("values-ko-rKR".equalsIgnoreCase(value)) {
            iv_guide_bg.setImageResource(R.drawable.c16quartile_grumpily);
        }
    }
}
