/*
 * Holds a button-state array, null until set, and a spinner index starting at 0; the setter keeps
 * the caller's array itself, not a copy.
 */
package com.garvotec.icc.cricket.rankings.Objects;

public class State {


    private boolean[] buttonState=null;
    public int spinner_id=0;


    public State(){



    }

    public boolean[] getButtonState() {
        return buttonState;
    }

    public void setButtonState(boolean[]  buttonState) {
        this.buttonState = buttonState;
    }


    public int getSpinner_id() {
        return spinner_id;
    }

    public void setSpinner_id(int spinner_id) {
        this.spinner_id = spinner_id;
    }
}
