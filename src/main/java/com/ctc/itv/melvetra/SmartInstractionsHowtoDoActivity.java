/*
 * Shows one help page chosen by the type extra that SmartInstractionsActivity sends. Each value
 * from 1 to 4 picks a title and an instruction image.
 */
package com.ctc.itv.melvetra;

import android.view.View;
import android.widget.ImageView;

import com.melvetra.root.BaseActivity;

public class SmartInstractionsHowtoDoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_instractions_how_to_do;
    }

    @Override
    public void bindView() {
        super.bindView();
        // A missing extra gives 0, which falls to default. The title then stays empty, and the
        // image is left as the layout sets it.
        int type = getIntent().getIntExtra("type", 0);
        ImageView instructionImage = (ImageView) findViewById(R.id.iv_instraction);
        String title = "";
        switch (type) {
            case 1:
                title = "如何添加设备";
                instructionImage.setImageResource(R.drawable.img_smart_how_add);
                break;
            case 2:
                title = "如何修改设备名称";
                instructionImage.setImageResource(R.drawable.img_smart_how_update);
                break;
            case 3:
                title = "如何删除设备";
                instructionImage.setImageResource(R.drawable.img_smart_how_delete);
                break;
            case 4:
                title = "如何添加虚拟遥控";
                instructionImage.setImageResource(R.drawable.img_smart_how_control);
                break;
            default:
                break;
        }
        // setTitle runs after the switch so that it uses the chosen title.
        setTitle(R.drawable.ym_any_back, title, 0);
    }

    @Override
    public void leftIconAction(View view) {
        super.leftIconAction(view);
        finish();
    }
}
