package MDS.Nodes;

import MDS.Exceptions.MDSException;

/**
 * An object that NodeMediator registers and delivers messages to.
 */
public interface NodeMediatorColleague
{
    /**
     * The key NodeMediator registers this colleague under (a node's serial, a DCI's "dci"+index).
     */
    String getColleagueID();

    /**
     * Handles one message and returns the reply, or null when there is none.
     */
    Object receiveFromNodeMediator(Object message) throws MDSException;
}
