/*
 * Describes one road segment of a route: its length, road attributes, node lists and an attached
 * RouteGuidanceData. equals compares level, length, startNum, road code, direction, type, name and
 * info, then both node lists element by element. hashCode mixes level, length and the four road
 * strings, and equals compares all of these, so equal segments share a hash.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawiinav.guidance.RouteGuidanceData;

import java.util.ArrayList;

/*
 * 描述路径中的路段
 */
public class RouteSegment extends RouteRange {
    private RouteGuidanceData attachment;

    public int distance;                         // 路段长度

    public int roadLevel = 0;                   //  道路等级

    public String roadId = "";                  //  道路ID

    public String direction = "";               //  道路方向

    public boolean tolled = false;             // 标识是否是收费道路

    public String roadName = "";                // 道路名称

    public String roadType = "";                // 道路类型

    public String roadCode = "";                // 道路编码

    public ArrayList<RouteNode> nodes;  // 路段节点

    public ArrayList<RouteNode> extraNodes; //过路口点位信息

    @Override
    public boolean equals(Object object) {
        // RouteRange does not override equals, so null or a non-segment falls to Object.equals and
        // gives false.
        if (object == null || !(object instanceof RouteSegment)) {
            return super.equals(object);
        }

        RouteSegment segment = (RouteSegment) object;

        if (segment.roadLevel != roadLevel) {
            return false;
        }

        if (segment.distance != distance) {
            return false;
        }

        if (segment.startNum != startNum) {
            return false;
        }

        // These string fields default to empty strings and are compared with String.equals.
        if (!segment.roadCode.equals(roadCode)) {
            return false;
        }

        if (!segment.direction.equals(direction)) {
            return false;
        }

        if (!segment.roadType.equals(roadType)) {
            return false;
        }

        if (!segment.roadName.equals(roadName)) {
            return false;
        }

        if (!segment.info.equals(info)) {
            return false;
        }

        // The lists are compared only when both are non-null, so a segment with nodes equals one
        // whose nodes are null when everything else matches.
        if ((segment.nodes != null) && (nodes != null)) {
            if (segment.nodes.size() != nodes.size()) {
                return false;
            }

            for (int i = 0; i < segment.nodes.size(); i++) {
                RouteNode p1 = segment.nodes.get(i);
                RouteNode p2 = nodes.get(i);

                // Two null slots match, while a single null slot makes the segments differ.
                if ((p1 == null) && (p2 == null)) {
                    continue;
                }

                if ((p1 == null) || (p2 == null)) {
                    return false;
                }

                // The name is checked before Poi.equals, which compares the name again along with
                // address and point.
                if (!p1.name.equals(p2.name)) {
                    return false;
                }

                if (!p1.equals(p2)) {
                    return false;
                }
            }
        }

        // extraNodes follows the same rules as nodes: it is skipped if either list is null and
        // otherwise compared slot by slot.
        if ((segment.extraNodes != null) && (extraNodes != null)) {
            if (segment.extraNodes.size() != extraNodes.size()) {
                return false;
            }

            for (int i = 0; i < segment.extraNodes.size(); i++) {
                RouteNode p1 = segment.extraNodes.get(i);
                RouteNode p2 = extraNodes.get(i);

                if ((p1 == null) && (p2 == null)) {
                    continue;
                }

                if ((p1 == null) || (p2 == null)) {
                    return false;
                }

                if (!p1.name.equals(p2.name)) {
                    return false;
                }

                if (!p1.equals(p2)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A standard 31-multiplier mix: level 2 and distance 100 give 31*2+100 = 162 before the
        // strings are folded in. startNum, info and the node lists are left out, which still keeps
        // equal segments at equal hashes.
        int result = roadLevel;
        result = 31 * result + distance;
        result = 31 * result + (roadCode == null ? 0 : roadCode.hashCode());
        result = 31 * result + (direction == null ? 0 : direction.hashCode());
        result = 31 * result + (roadType == null ? 0 : roadType.hashCode());
        result = 31 * result + (roadName == null ? 0 : roadName.hashCode());
        return result;
    }

    public void setAttachment(RouteGuidanceData attachment) {
        this.attachment = attachment;
    }
}
