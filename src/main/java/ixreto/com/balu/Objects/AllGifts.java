/*
 * Holds five independent integer tallies, one per gift slot. The constructor sets all five
 * together, then each is read or replaced alone through its getter and setter. Nothing checks the
 * values, so negative or overflowed numbers are stored as given.
 */
package ixreto.com.balu.Objects;

public class AllGifts {
    /**
     * These zero initializers never survive, because the only constructor assigns all five
     * counters.
     */
    private int Gift1Counter=0;
    private int Gift2Counter=0;
    private int Gift3Counter=0;
    private int Gift4Counter=0;
    private int Gift5Counter=0;

    public AllGifts(int gift1Counter, int gift2Counter, int gift3Counter, int gift4Counter, int gift5Counter) {
        Gift1Counter = gift1Counter;
        Gift2Counter = gift2Counter;
        Gift3Counter = gift3Counter;
        Gift4Counter = gift4Counter;
        Gift5Counter = gift5Counter;
    }

    public int getGift1Counter() {
        return Gift1Counter;
    }

    /**
     * Setters replace the count outright, so a caller that wants to increment must read, add and
     * write back.
     */
    public void setGift1Counter(int gift1Counter) {
        Gift1Counter = gift1Counter;
    }

    public int getGift2Counter() {
        return Gift2Counter;
    }

    public void setGift2Counter(int gift2Counter) {
        Gift2Counter = gift2Counter;
    }

    public int getGift3Counter() {
        return Gift3Counter;
    }

    public void setGift3Counter(int gift3Counter) {
        Gift3Counter = gift3Counter;
    }

    public int getGift4Counter() {
        return Gift4Counter;
    }

    public void setGift4Counter(int gift4Counter) {
        Gift4Counter = gift4Counter;
    }

    public int getGift5Counter() {
        return Gift5Counter;
    }

    public void setGift5Counter(int gift5Counter) {
        Gift5Counter = gift5Counter;
    }
}
