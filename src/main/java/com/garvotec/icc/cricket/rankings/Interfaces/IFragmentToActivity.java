package com.garvotec.icc.cricket.rankings.Interfaces;

/**
 * Interface for communication between fragment to activity and fragment to fragment.
 * <p>To implement, each class needs to implement IFragmentToActivity and Override all it's methods.</p>
 */
public interface IFragmentToActivity {

    /**
     * Routing method for communication between fragment to activity and fragment to fragment.
     * <p>Implementing fragment overrides this method for further sub methods</p>
     *
     * @param position represents key of method
     * @param value    represents value of key
     */
    void communicateToFragment2(int position, int value);

    /**
     * Method call toast notification
     *
     * @param str String message
     */
    void showToast(String  str);

    /**
     * Method return integer id for corresponding fragment.
     * @return id
     */
    int  getFid();
}
