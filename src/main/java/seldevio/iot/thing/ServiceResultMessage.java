/*
 * Reply to a service call with the request's task id, send time, error code and message, service
 * name and output data; Lombok generates accessors, equality and toString.
 */
package seldevio.iot.thing;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ServiceResultMessage extends ThingMessage implements Serializable {
    private static final long serialVersionUID = -1137450787709753923L;

    private String taskId;
    private long timestamp;
    private int errCode;
    private String errMsg;
    private String serviceName;
    private Map outputData;
}
