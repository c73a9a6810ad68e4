package listeners;

import android.widget.SeekBar;

import com.appure.zalvalia.R;
import com.pellania.zalvalia.ui.fragments.MainFragment;

import app.zalvalia.ui.ImageEditorViewModel;

/**
 * Sliders of the stroke-width panel: the width slider holds sqrt(maxBlur) * 100, the blur slider
 * minBlur * 100. A change by the user updates the value and the preview ball.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainFragment fragment;

    public SeekBarListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        float value = progress / 100f;
        if (seekBar.getId() == R.id.stroke_width_slider) {
            ImageEditorViewModel.maxBlur = value * value;
        } else {
            ImageEditorViewModel.minBlur = value;
        }
        fragment.updatePreviewBall();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
