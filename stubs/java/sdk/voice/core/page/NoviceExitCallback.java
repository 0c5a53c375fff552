// Stand-in for a part of the voice-ad SDK (sdk.voice.core.page.NoviceExitCallback; not published): the exit-retain
// dialog's link back to the reading page it was opened from.
package sdk.voice.core.page;

import com.meltara.speech.dialog.NoviceExitDialog;

import app.page.BaseVoiceActivity;

public class NoviceExitCallback implements NoviceExitDialog.ExitListener {
    public final BaseVoiceActivity page;

    public NoviceExitCallback(BaseVoiceActivity page) {
        this.page = page;
    }
}
