package com.torlanor.yunyao.model.events;

/**
 * Asks the maps to redraw the survey (diaohui) layers. type is handed to the layer drawing (-1
 * skips the positioning after load); auto marks a redraw raised by a zoom change, which does not
 * refetch the spot clusters; status tells the layer list whether only a redraw of its rows is
 * needed (1).
 */
public class RefreshDisplayDhLayersEvent {
    private int type;
    private boolean auto;
    private int status;

    public RefreshDisplayDhLayersEvent(int type) {
        this.type = type;
    }

    public RefreshDisplayDhLayersEvent(int type, boolean auto) {
        this.type = type;
        this.auto = auto;
    }

    public int getType() {
        return type;
    }

    public boolean isAuto() {
        return auto;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
