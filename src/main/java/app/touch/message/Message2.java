package app.touch.message;

/**
 * Carries only an integer what. setWhat returns this so creation and tagging can be chained.
 */
public class Message2 {

    public int what;

    /**
     * Create a Message2 with a what
     *
     * @param what the what of message2
     */
    public static Message2 of(int what) {
        Message2 message2 = new Message2();
        message2.setWhat(what);
        return message2;
    }

    /**
     * Return the what of Message2
     *
     * @return the what
     */
    public int getWhat() {
        return what;
    }

    /**
     * Set the what of Message2
     *
     * @param what the what to set
     */
    public Message2 setWhat(int what) {
        this.what = what;
        return this;
    }

}
