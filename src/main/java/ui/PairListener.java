package ui;

public interface PairListener {
    void accept(String value1, String value2);
}
