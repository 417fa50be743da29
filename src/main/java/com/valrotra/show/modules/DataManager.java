/*
 * Holds the current finance, room, live anchor and anchor data objects in one process-wide
 * instance, so separate classes can share them. It stores only the references that callers set,
 * and each getter returns null until its matching setter has run. ShowHelper reads three of these
 * values and serializes them to JSON.
 */
package com.valrotra.show.modules;

import com.valrotra.show.model.Finance;
import com.valrotra.show.model.LiveAnchor;
import com.valrotra.show.model.LiveAnchorData;
import com.valrotra.show.model.Room;

import unnamed.IntentHandler;

public class DataManager implements IntentHandler {

    private Finance finance;
    public Finance getFinance() {
        return finance;
    }

    public void setFinance(Finance finance) {
        this.finance = finance;
    }

    private Room currentRoom;

    public Room getCurrentRoom() {
        return currentRoom;
    }

    public void setCurrentRoom(Room currentRoom) {
        this.currentRoom = currentRoom;
    }


    private LiveAnchor currentLiveAnchor;

    public LiveAnchor getCurrentLiveAnchor() {
        return currentLiveAnchor;
    }

    public void setCurrentLiveAnchor(LiveAnchor currentLiveAnchor) {
        this.currentLiveAnchor = currentLiveAnchor;
    }

    private LiveAnchorData liveAnchorData;

    public LiveAnchorData getLiveAnchorData() {
        return liveAnchorData;
    }

    public void setLiveAnchorData(LiveAnchorData liveAnchorData) {
        this.liveAnchorData = liveAnchorData;
    }

    //region singleton
    private static DataManager instance  = new DataManager();
    /**
     * The instance is created eagerly when the class loads, so every call returns the same object,
     * and the private constructor prevents a second one.
     */
    public static DataManager getInstance(){
        return instance;
    }
    private DataManager(){

    }
//endregion

    public static boolean debug() {
        // Mirrors Constants.DEBUG, which that class's static block sets to false.
        return Constants.DEBUG;
    }
}
