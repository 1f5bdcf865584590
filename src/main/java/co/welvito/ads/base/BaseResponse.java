/*
 * Holds the status string of a server reply; isStatusOk compares it with "ok", and equality and
 * hash code depend only on that status.
 */
package co.welvito.ads.base;

import java.util.Objects;

public class BaseResponse {

    public static final String STATUS_OK = "ok";

    private String status;

    public BaseResponse(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public boolean isStatusOk() {
        return status.equals(STATUS_OK);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so an instance of a subclass never equals a plain
        // BaseResponse.
        if (o == null || getClass() != o.getClass()) return false;
        BaseResponse response = (BaseResponse) o;
        return status.equals(response.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status);
    }
}
