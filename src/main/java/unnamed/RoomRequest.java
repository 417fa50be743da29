/*
 * Builds a room-entry check request that carries the user token and the room id as a decimal
 * string.
 */
package unnamed;

public abstract class RoomRequest extends ApiRequest {
    public RoomRequest(long roomId) {
        setRequestAddress(ServerUrls.getShowServerUrl() + ApiPaths.enterRoomCheckPath);
        withToken();
        addParam("roomId", roomId + "");
        registerResponse();
    }
}
