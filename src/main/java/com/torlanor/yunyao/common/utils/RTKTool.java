/*
 * Connects to a TCP endpoint that streams NMEA text, splits the stream into lines and turns each
 * GGA sentence into a fix-quality field, an altitude string and a WGS84 point for a
 * caller-supplied callback. One shared instance holds the callback and the AsyncServer reference.
 * setUp replaces the callback on every call but opens a socket only when no running server is
 * held, and shutDown stops that server. Connect, parse, close and end errors are all reported
 * through connectError.
 */
package com.torlanor.yunyao.common.utils;

import android.app.Activity;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.DataCallback;

import java.net.InetSocketAddress;

public class RTKTool {

    private String TAG = "RTKTool";

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile RTKTool mSingleton = null;

    private AsyncServer asyncServer;

    /**
     * Socket callbacks read this field when each event arrives, so a later setUp also redirects
     * events from an already open connection.
     */
    public RTKStatusCallback statusCallback;

    public interface RTKStatusCallback {

        /**
         * status and height are the raw GGA fix-quality and altitude fields, passed on as unparsed
         * strings; the point has longitude as x and latitude as y.
         */
        void didReadData(String status , String height , Point mPoint);
        void connectTimeout();
        void connectError(Exception e);

    }


    private RTKTool(){

    }


    /**
     * The activity argument is not used. The second null check inside the lock keeps two racing
     * callers from both constructing an instance.
     */
    public static RTKTool getInstance(Activity activity){

        if(mSingleton == null){

            synchronized (RTKTool.class){

                if(mSingleton == null){
                    mSingleton = new RTKTool();
                }

            }
        }

        return mSingleton;
    }


    public void setUp(String IP , int port,RTKStatusCallback callback){

        // This is assigned before the running check, so a repeat call on a live connection still
        // switches the receiver.
        statusCallback = callback;


        // Already connected and running: nothing to do.
        if(this.asyncServer != null && this.asyncServer.isRunning()){
            return;
        }


        // This is the library's default shared server, which is also the one shutDown stops.
        this.asyncServer = AsyncServer.getDefault();

        AsyncServer.getDefault().connectSocket(new InetSocketAddress(IP, port), new ConnectCallback() {
            public void onConnectCompleted(Exception ex, AsyncSocket socket) {

                if (ex != null) {
                    if(statusCallback != null){

                        statusCallback.connectError(ex);
                    }
                    return;
                }

                // Keeps the bytes after the last newline, so a sentence split across two reads is
                // joined before it is parsed. Each connection gets its own buffer.
                final StringBuilder pending = new StringBuilder();
                socket.setDataCallback(new DataCallback() {
                    public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {

                        // Received bytes are buffered, decoded with the platform default charset,
                        // and each complete line is parsed as one sentence.
                        pending.append(new String( bb.getAllByteArray()));
                        int end;
                        // For example, a buffer holding "A\nB" yields "A" and keeps "B" until its
                        // newline arrives; trim also drops the carriage return of CRLF endings.
                        while ((end = pending.indexOf("\n")) >= 0) {
                        String message = pending.substring(0, end).trim();
                        pending.delete(0, end + 1);

                        LogUtil.v(TAG,"[Client] Received Message " + message);

                        if(message.length() > 0){

                            // NMEA GGA sentence fields
                            String[] str = message.split(",");

                            // At least 13 fields guarantees indices up to 9 exist. endsWith
                            // accepts any talker prefix, such as GPGGA or GNGGA.
                            if(str.length > 12 && str[0].endsWith("GGA")){
                                // Empty coordinate fields make parseDouble throw, so the sentence
                                // is reported through connectError instead of didReadData.
                                try {
                                    if(statusCallback != null){

                                        String status = str[6];
                                        String lat = str[2];
                                        String latD = str[3];

                                        String lng = str[4];
                                        String lngD = str[5];
                                        String height = str[9];

                                        Point mPoint = null;
                                        // NMEA gives ddmm.mmmm, so the degrees are split off and
                                        // the minutes divided by 60: "3130.50" becomes 31.5083.
                                        double realLat = Math.floor(Double.parseDouble(lat) / 100) + (Double.parseDouble(lat) % 100) / 60;
                                        double realLng = Math.floor(Double.parseDouble(lng) / 100) + (Double.parseDouble(lng) % 100) / 60;

                                        // Any hemisphere letter other than S or W, including an
                                        // empty field, leaves the value positive.
                                        if(latD.equals("S")) {
                                            realLat = -1.0 * realLat;
                                        }

                                        if(lngD.equals("W")) {
                                            realLng = -1.0 * realLng;
                                        }

                                        // Point takes x before y, so longitude comes first; 4326
                                        // is WGS84.
                                        mPoint = new Point(realLng ,realLat,
                                                SpatialReference.create(4326));
                                        statusCallback.didReadData(status,height,mPoint);
                                    }
                                }catch (Exception e){

                                    if(statusCallback != null){
                                        statusCallback.connectError(e);
                                    }
                                }
                            }
                        }
                        }


                    }
                });

                // A close with an exception is reported as an error, while a clean close is only
                // logged.
                socket.setClosedCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception ex) {
                        if (ex != null) {
                            if(statusCallback != null){
                                statusCallback.connectError(ex);
                            }
                            return;
                        }
                        LogUtil.v(TAG, "[Client] Successfully closed connection");
                    }
                });
                socket.setEndCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception ex) {
                        if (ex != null) {
                            if(statusCallback != null){
                                statusCallback.connectError(ex);
                            }
                            return;
                        }
                        LogUtil.v(TAG, "[Client] Successfully end connection");
                    }
                });
            }
        });

    }


    /**
     * The field is not cleared, so a later setUp connects again once the held server no longer
     * reports itself running.
     */
    public void shutDown(){

        if(this.asyncServer != null){
            this.asyncServer.stop();
        }
    }

}
