// Stand-in for the DuoKu ad SDK (not its code): only what BaiduAdapter calls.
package com.duoku.alone.ssp.entity;

/** One ad request: its format, place, direction (1 portrait, 2 landscape) and seat id. */
public class ViewEntity {
    private int type;
    private int postion;
    private int direction;
    private int seatId;

    public void setType(int type) {
        this.type = type;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }
}
