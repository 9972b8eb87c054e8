/*
 * Callback that receives one word and one synonym string on each call.
 */
package ui;

public interface PairListener {
    void accept(String word, String synonym);
}
