package jp.belviren.airstationconnect.extenderinstguide;

import android.os.Bundle;

/**
 * A guide page that runs a search behind a progress bar. The pager passes the pulse type of the
 * model's light under "ARGS_KEY_PULSE_TYPE".
 */
public class ProgressGuideFragment extends GuidePageFragment {

    /** How the model's light pulses while it waits to be found. */
    public enum PulseType {
        WEM_1266_PULSETYPE
    }

    public PulseType pulseType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.pulseType = (PulseType) args.getSerializable("ARGS_KEY_PULSE_TYPE");
        }
    }
}
