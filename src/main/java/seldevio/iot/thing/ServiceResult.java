/*
 * Result of one service call, an error code, message and output map; ThingClient forwards the
 * output only when the code is zero.
 */
package seldevio.iot.thing;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class ServiceResult {
    private int errCode;
    private String errMsg;
    private Map<String, Object> outputData;
}
