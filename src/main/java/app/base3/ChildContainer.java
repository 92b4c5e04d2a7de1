/*
 * Keeps an ordered, growable array of TraceNode children, finds the first set start or end time
 * among them, and passes every child to a MetaDao and then to StatsItem.collect.
 */
package app.base3;

import java.util.ArrayList;
import java.util.Arrays;

import app.trace.MetaDao;
import app.trace.StatsItem;

public abstract class ChildContainer extends TraceNode implements ConfigManager {
    /**
     * Starts with room for 4; only the first childCount slots are in use.
     */
    public TraceNode[] children = new TraceNode[4];

    public int childCount = 0;

    // Returns the first child time that is set (not -1); type 0 reads the start time, type 1 the end time.
    public int findChildTime(int timeType) {
        // Children are scanned in insertion order. A timeType other than 0 or 1, or an empty
        // container, gives -1.
        for (int i2 = 0; i2 < this.childCount; i2++) {
            TraceNode sector = children[i2];
            if (timeType == 0) {

                int startTime = sector.startTime;
                if (startTime != -1) {
                    return startTime;
                }
            }

            if (timeType == 1) {

                int endTime = sector.endTime;
                if (endTime != -1) {
                    return endTime;
                }
            }
        }
        return -1;
    }

    @Override
    public void clearChildren() {
        this.childCount = 0;
        // The slots are nulled but any grown capacity is kept.
        Arrays.fill(this.children, (Object) null);
    }

    @Override
    public void addChild(TraceNode sector) {
        // Self and null are rejected, but duplicates are not. When the array is full it doubles,
        // so a fifth child grows it from 4 to 8 slots.
        if (sector == this || sector == null) {
            return;
        }
        if (this.childCount + 1 > this.children.length) {
            TraceNode[] sectorArr = this.children;
            this.children = (TraceNode[]) Arrays.copyOf(sectorArr, sectorArr.length * 2);
        }
        TraceNode[] sectorArr2 = this.children;
        int count = this.childCount;
        sectorArr2[count] = sector;
        this.childCount = count + 1;
    }

    @Override
    public void attach(TraceContext traceContext) {
    }

    public void dispatchToChildren(ArrayList mockFile, int traceType, MetaDao metaDao) {
        int i = 0;
        // Every child is added to metaDao before StatsItem.collect runs on any of them.
        for (int i2 = 0; i2 < this.childCount; i2++) {
            metaDao.add(this.children[i2]);
        }
        while (i < this.childCount) {
            StatsItem.collect(this.children[i], traceType, mockFile, metaDao);
            i++;
        }
    }
}
