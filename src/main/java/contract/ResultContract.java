package contract;

import app.contracts.MediaContract;

/** Activity-result contract of kind 1: RequestPermission (one permission in, granted out). */
public final class ResultContract extends MediaContract<Object> {
    public ResultContract(int kind) {
        super(kind);
    }
}
