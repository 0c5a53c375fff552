/*
 * Wraps a MotionEvent in a Message2 for MessageDispatcher. Each factory sets a fixed what code: 11
 * for down, 12 for move, 13 for up and 14 for cancel. These codes are separate from the
 * dispatcher's own handler code 111.
 */
package app.touch.message;

import android.view.MotionEvent;

public class TouchMessage extends Message2 {
    /**
     * Assigned by reference in setEvent, with no copy made here.
     */
    public MotionEvent event;

    public static TouchMessage ofTouchDown(MotionEvent event){
        TouchMessage message = new TouchMessage();

        message.setWhat(11);
        message.setEvent(event);

        return message;
    }


    public static TouchMessage ofTouchMove(MotionEvent event) {
        TouchMessage message = new TouchMessage();

        message.setWhat(12);
        message.setEvent(event);

        return message;
    }

    public static TouchMessage ofTouchUp(MotionEvent event) {
        TouchMessage message = new TouchMessage();

        message.setWhat(13);
        message.setEvent(event);

        return message;
    }

    public static TouchMessage ofTouchCancel(MotionEvent event) {
        TouchMessage message = new TouchMessage();

        message.setWhat(14);
        message.setEvent(event);

        return message;
    }

    public void setEvent(MotionEvent event) {
        this.event = event;
    }
}
