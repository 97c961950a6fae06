package MDS.Nodes.DLink.DCI;

import MDS.Exceptions.MDSException;
import MDS.Exceptions.MDSNotFoundException;
import MDS.GUI.GUIMessage;
import MDS.Mediator.MDSMediator;
import MDS.Nodes.DLink.DLinkTransportPacket;
import MDS.Nodes.DLink.DTI.TransportInterface;
import MDS.Nodes.DataValue;
import MDS.Nodes.DefinitionFactory;
import MDS.Nodes.HardwarePropertiesDLink;
import MDS.Nodes.NodeCommand;
import MDS.Nodes.NodeMediator;
import MDS.Nodes.NodeMediatorColleague;
import MDS.Nodes.PollEngineCommand;
import MDS.Nodes.PollRequestDLink;
import MDS.Nodes.Types.TransparentNode;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

/** 
 * <P>Description: D-Link communication interface (DCI).  It sits between the node mediator and a transport
 * interface and sends and receives D-Link messages in intrusive, non-intrusive and cooperative mode.</P>
 */
public class DLinkCommunicationInterface implements NodeMediatorColleague
{
	/**
	 * Insertion order is kept and a serial number is stored at most once.
	 */
	private LinkedHashSet<String> nodeList = new LinkedHashSet<String>();
	/**
	 * addPollParam and setPollingParameters keep this list free of duplicates. The order sets the
	 * round-robin order of non-intrusive polling.
	 */
	private LinkedList<String> pollParameters = new LinkedList<String>();
	
	boolean bAllowIntrusive=false;
	int nActiveRetry=3;
	int nActiveTimeout=500;
	int nPassiveRetry=0;
	int nPassiveTimeout=0;
	private int nID;                                                   //DCI designation
	
	private TransportInterface transport;                              //the physical DPI interface
	/**
	 * Filled by exception 10 packets and by addToSendQueue while the DCI is busy.
	 */
	private ConcurrentLinkedQueue<Message> messageWaitingQueue = new ConcurrentLinkedQueue<Message>();      //for intrusive and coop mode
	private int networkFirst;                                         //first unit to poll during intrusive and coop mode
	private int numToSend;                                            //how many messages to send per Open_Channel (coop mode)
	private Message[] messagesToSend;
	private boolean channelClosed;                                       //channel is open//closed (coop mode)
	private boolean bIsCooperative;                                      //enables/disables Cooperative Mode
	private boolean bIsBusy;                                             //is DCI currently busy
	private ConcurrentLinkedQueue<ResponseMessage> responseList;       // a variable that holds all of the responses received in cooperative mode
	private Object key;
	private DCISendThread sendThread;

	/**
	* Constructer with all ALL Parameters required for the DCI class to run
	* @param id the number of the DCI 
	* @param bIntrusive is the DCI intrusive device poll
	* @param bCooperative is the DCI in cooperative mode
	*/
	public DLinkCommunicationInterface(int id, boolean bIntrusive, boolean bCooperative){
		nID = id;
		bAllowIntrusive=bIntrusive;
		setCooperativeMode(bCooperative);
		try {NodeMediator.registerColleague(this);} catch (MDSException ex) { ex.printStackTrace(); }
		key = new Object();
		numToSend = 1;                                             //one message by Default
		// The array length must stay equal to numToSend, because startPassiveIntrusive loops to
		// numToSend over it. setNumberToSend keeps the two in step.
		messagesToSend = new Message[numToSend];
		sendThread = new DCISendThread(this, 1000);                   //Create the Send Thread, each DCI has its own.
		responseList = new ConcurrentLinkedQueue<ResponseMessage>(); //Create the response list, a place for all responses coop mode.
		bIsBusy=false;                                             //Set Not Busy by Default
		channelClosed = true;                                      //Channel Closed by Default
		registerWithPollingEngine();                                  // poll engine needs to be registered in order to execute poll requests
	}

	/**
	 * <P>toString<BR></P>
	 * <P>Description: This method acquires all information pertinent to this DCI and its Dialog Protocol Interface (DPI)<BR></P>
	 * @return a String containing all information pertinent to the DPI
	 */
	public String toString(){
		String retVal = "DCI=" + nID;
		retVal += "\nIntrusive=" + bAllowIntrusive;
		// A transport must be registered through registerTransportInterface before this is called.
		retVal += '\n' + transport.getDPI().toString();
		return retVal;
	}
	
	public HardwarePropertiesDLink getDCIProperties()
	{
		HardwarePropertiesDLink prop;
		
		// With no transport or DPI available, a default properties object is used instead. The
		// DCI's own settings are copied onto it in both cases.
		try{
			prop = transport.getDPI().getDCIProperties();
		}catch (NullPointerException e){
			e.printStackTrace();
			prop = new HardwarePropertiesDLink();
		}
		
		prop.bAllowIntrusive = bAllowIntrusive;
		prop.dciIndex = nID;
		prop.bIsCooperative = isCooperativeMode();
		prop.gapTimeMillis = sendThread.getGapTimeMillis();
		prop.numMessagesToSend = numToSend;
		prop.networkFirst = networkFirst;
		prop.pollParameters= getParameters();
		
		return prop;
	}
	public int getWaitingCount_TEST_ONLY(){
		return messageWaitingQueue.size();
	}
	/**
        * <P>setNetworkFirst<BR></P>
        * <P>Description: This method explicitly sets the unit addressed by the Coop_Open_Channel_Request</P>
        * <P>@param newFirst sets the Coop_Open_Channel_Request </P>
	*/
	public void setNetworkFirst(int newFirst){
            networkFirst = newFirst;
	}

	/**
	* registerWithPollingEngine<BR>
	* Description: This method registers the DCI with the Poll engine.<BR>
	 */
	private void registerWithPollingEngine()
	{
		System.err.println("Register with Polling Engine");
		PollEngineCommand pc = new PollEngineCommand(PollEngineCommand.PERF_POLL, PollEngineCommand.COMM_SET_TRUE, getColleagueID());
		NodeMediator.sendToPollEngineManager(pc);	
	}
	 
	protected TransportInterface getTransportInterface_TestONLY(){
		return transport;
	}

	public String getColleagueID()
	{
		// This ID, for example "dci3" for nID 3, is the name used with the node mediator and the
		// poll engine.
		return "dci" + nID;
	}	

	public Object receiveFromNodeMediator(Object msg)
	{
		// Message and PollRequestDLink both go through setSendMessages. Only a NodeCommand can
		// return a non-null result.
		if(msg instanceof Message){
			System.err.println("Received Message, setting send messages");
			setSendMessages((Message)msg);
		}
		else if(msg instanceof PollRequestDLink){
			System.err.println("Received Poll Request, setting send messages");
			setSendMessages(((PollRequestDLink)msg).getMessage());
		}
		else if(msg instanceof NodeCommand)
			return executeCommand((NodeCommand)msg);

		return null;
	}

	private void edit(HardwarePropertiesDLink props)throws MDSException
	{
		// This is set before the DPI edit, so it stays changed even if that edit throws; the
		// settings after the edit are then left as they were.
		bAllowIntrusive=props.bAllowIntrusive;
		transport.getDPI().edit(props);
		setCooperativeMode(props.bIsCooperative);
		// setNumberToSend allocates a new array, so any messages waiting in messagesToSend are
		// discarded.
		numToSend = props.numMessagesToSend;
		setNumberToSend(props.numMessagesToSend);
		sendThread.setGapTimeMillis(props.gapTimeMillis);
		setNetworkFirst(props.networkFirst);
		// A null list leaves the current poll parameters unchanged.
		if(props.pollParameters!=null)
			setPollingParameters(props.pollParameters);
	}

	/**
	 * <P>setActiveRetry<BR></P>
	 * <P>Description: This method sets the Active Retry</P>
	 * <P>@param retry is the Active Retry number</P>
	 */
	public void setActiveRetry(int retry){
		nActiveRetry=retry;
	}

	/**
	 * <P>setActiveTimeout<BR></P>
	 * <P>Description: This method sets the Active Timeout</P>
	 * <P>@param timeout is the Active Timeout</P>
	 */
	public void setActiveTimeout(int timeout){
		nActiveTimeout=timeout;
	}

	/**
	 * <P>setPassiveRetry<BR></P>
	 * <P>Description: This method sets the Pasive Retry</P>
	 * <P>@param retry is the Passive Retry number</P>
	 */
	public void setPassiveRetry(int retry){
		nPassiveRetry=retry;
	}

	/**
	 * <P>setPassiveTimeout<BR></P>
	 * <P>Description: This method sets the Pasive Timeout</P>
	 * <P>@param timeout is the Passive Timeout</P>
	 */
	public void setPassiveTimeout(int timeout){
		nPassiveTimeout=timeout;
	}

	/**
	 * <P>requestMode<BR></P>
	 * <P>Description: This method sends a mode request packet to the D-Link transport interface.</P>
	 */
	public void requestMode(){
		DLinkTransportPacket packet = new DLinkTransportPacket(7);
		transport.sendToDPI(packet);
	}

	/**
	 * <P>commandModeToTerminal<BR></P>
	 * <P>Description: This method commands the D-Link transport interface into terminal mode.</P>
	 */
	public void commandModeToTerminal(){
		DLinkTransportPacket packet = new DLinkTransportPacket(5);
		byte[] bMsg = new byte[1];
		// A single ASCII byte selects the mode.
		bMsg[0]='T';                                                                                   //T for terminal mode
		packet.setMessage(bMsg);
		transport.sendToDPI(packet);
	}

	/**
	 * <P>commandModeToDiagnostics<BR></P>
	 * <P>Description: This method commands the D-Link transport interface into diagnostics mode.</P>
	 */
	public void commandModeToDiagnostics(){
		DLinkTransportPacket packet = new DLinkTransportPacket(5);
		byte[] bMsg = new byte[1];
		bMsg[0]='D';                                                      //D for diagnostic mode
		packet.setMessage(bMsg);
		transport.sendToDPI(packet);
	}

	/**
	 * <P>requestSelfDiscovery<BR></P>
	 * <P>Description: This method asks the D-Link transport interface to poll for an active device whose receiver 
	 * address lies between the given start and end values.</P><BR>
	 * @param start is the start address of the range to poll for an active device
	 * @param end is the end address of the range to poll for an active device
	 */
	public void requestSelfDiscovery(int start, int end){
		DLinkTransportPacket packet = new DLinkTransportPacket(6);
		// Each bound becomes four or more uppercase hex digits. For example, start 16 and end 300
		// give "0010" + "012C" = "0010012C", sent as 8 ASCII bytes. Values above 0xFFFF produce
		// more digits, because padding never truncates.
		String strStart = Integer.toHexString(start);
		strStart = extendString(strStart, '0', 4);
		String strEnd = Integer.toHexString(end);
		strEnd = extendString(strEnd, '0', 4);
		String msg = strStart + strEnd;
		msg = msg.toUpperCase();
		byte[] bMsg = msg.getBytes();
		packet.setMessage(bMsg);
		packet.setRetry(nActiveRetry);
		packet.setTimeout(nActiveTimeout);
		transport.sendToDPI(packet);
	}
    
	/**
        * <P>extendString<BR></P>
        * <P>Description: This method pads the provided string on the left with a character </P>
        * <UL>
        * <LI>@param str is the pre extended string</LI>
        * <LI>@param extend is the padding character</LI>
        * <LI>@param length is the length of the extended string</LI>
        * <UL>
        * <P>@return a valid extended String </P>
	*/
	private static String extendString(String str, char extend, int length){
		String retVal = str;
		// The bound uses the original length, and a string already at or over length is returned
		// unchanged. For example, "2C" padded to 4 gives "002C".
		for(int i=0; i<length - str.length(); i++){
                    retVal = extend + retVal;
		}
		return retVal;
	}
	
	/**
	 * Outside cooperative mode, a message whose kind does not match the network's intrusive
	 * setting is dropped, with only a log line. In cooperative mode both kinds pass.
	 */
	public void send(Message msg){
		//make sure that this message gets sent as intended
		if(!bIsCooperative){
			//send active in an intrusive network
			if(msg.isActiveMessage() && !bAllowIntrusive){
				System.err.println("Passive trying to send Active");
				return;
			}
			//send passive in a non-intrusive network
			else if(msg.isPassiveMessage() && bAllowIntrusive){
				System.err.println("Active trying to send Passive");
				return;
			}
		}
		
		//make sure that this message is either passive or active
		if(msg.isUndefined()){
			// Undefined messages take the kind that matches the network's intrusive setting.
			if(bAllowIntrusive) msg = Message.toActiveMessage(msg);
			else msg = Message.toPassiveMessage(msg);
		}
			
		int nTimeout, nRetry;
		if(msg.isActiveMessage()){
				nTimeout=nActiveTimeout;
				nRetry=nActiveRetry;
		}
		else{
			nTimeout=nPassiveTimeout;
			nRetry=nPassiveRetry;
		}
				
		DLinkTransportPacket packet =
			new DLinkTransportPacket(nTimeout, nRetry, msg.getMessageByteArray());
		// Active and open-channel messages block the caller on key until dlinkReceived calls
		// notify, or until 5000 ms pass. The caller then reads the state that the reply set.
		if(msg.isActiveMessage() || msg.isOpenChannelRequest()){
			synchronized(key) {
				transport.sendToDPI(packet); // under key, so the reply's notify cannot come before the wait
				try{
					System.err.println("Waiting for a response");
        				key.wait(5000);
				} catch (InterruptedException ex) {
						ex.printStackTrace();
				}
			}
		}
		else
			transport.sendToDPI(packet);
	}

	/**
	* <P>receivePacket<BR></P>
 	* <P>Description: This method is called by the transport interface everytime a packet arrives for this DCI. 
	* This method is the gateway to all receive methods
	* </P>
	* <P>@param packet is packet of data as given by the transport interface</P>
	 */	
	public void receivePacket(DLinkTransportPacket packet)
	{
		String text = "";
		// Outside cooperative mode, each incoming D-Link message or exception 11 releases the next
		// queued message, before this packet is processed.
		if(((packet.isDLinkMessage()) || (packet.getException() == 11)) && !bIsCooperative)
		{
			sendNextMessageInQueue();
		}
	
		if(packet.isDLinkMessage()){
			try {
				// A parse that yields null is treated as the transport being in the wrong mode.
				Message msg = MessageFactory.createMessage(packet.getMessage());
				if (msg!=null)
				dlinkReceived(packet);
				else {
				//TODO: handle exception
				wrongMode();
				text = "PACKET=" + packet.toString();
				}
			} catch (MDSException ex) { wrongMode(); }
		}
		else if(packet.isResponseMessage()){
			responseReceived(packet);
			text = new String(packet.getMessage());
		}
		else if(packet.isExceptionMessage()){
			text = "EXCEPTION " + packet.getExceptionString() + " " + new String(packet.getMessage());
			exceptionReceived(packet);
		}
		else{
			//TODO: handle exception
			wrongMode();
			text = "Error - Wrong Mode";
		}
	}    

	/**
	* <P>exceptionReceived<BR></P>
  	* <P>Description: This method handles certain exceptions sent from either the dCI or the transport interface such
	* as exception 10 where a message needs to be added the the message queue.
	* </P>
	* <P>@param exception is an exception packet passed on by the transport interface</P>
	 */
	private void exceptionReceived(DLinkTransportPacket exception){
		int ex = exception.getException();
		switch (ex){
			// The exception body holds a message that is queued and later sent by
			// sendNextMessageInQueue.
			case 10:
				try{	//messages come through the dlink network queued
					//read the packet and parse it
					Message msg = MessageFactory.createMessage(exception.getMessage());
					if (msg != null) messageWaitingQueue.add(msg);
				} catch (MDSException e) {}
				break;
			case 13:
				commandModeToDiagnostics();
				break;
			default: //TODO set-up exception handling
		}
	}
	
	/**
	* <P>wrongMode<BR></P>
        * <P>Description: This method is called when a received message is found to be undefined, i.e. the
	* D-Link transport interface is in the wrong mode 
        * </P>
	 */
	protected void wrongMode(){
		//Sends a packet to the transport interface requesting diagnostics mode
		commandModeToDiagnostics();
	}
	
	/**
	 * <P>close<BR></P>
	 * <P>Description: This method closes the transport layer.</P>
	 */
	public void close(){
		transport.close();
	}
	
	/**
	* <P>responseReceived<BR></P>
	* <P>Description: Hook for response packets; does nothing here and may be overridden by subclasses</P>
	* <P>@param response is a DLinkTransportPacket</P>
	 */
	protected void responseReceived(DLinkTransportPacket response){}

	/**
	* <P>dlinkReceived<BR></P>
 	* <P>Description: This method handles a D-Link message received from the transport interface.  In cooperative
	* mode the message is handled as a cooperative response, otherwise it is forwarded by unit address.  Any sender
	* waiting for a response is then woken up.
	* </P>
	* @param msg is packet of data as given by the transport interface
	 */
	protected void dlinkReceived(DLinkTransportPacket msg){
		try{
			Message myMsg = MessageFactory.createMessage(msg.getMessage());													//set the own message
			myMsg.setDCIIndex(nID);
			// In cooperative mode a reply changes channel state or is collected for
			// sendAllResponses. It is not forwarded at once.
			if (bIsCooperative) {
   				handleCooperativeResponse(myMsg);
				}
				else {
					NodeMediator.sendByAddress(myMsg.getUnitAddress()+"",myMsg);
			}
			// Notify only after handling, so a sender woken in send sees channelClosed already
			// updated by handleSignalResponse.
			synchronized (key){
				key.notify();
			}
		}
		catch(MDSException ex){}
  	}
  
	public void registerTransportInterface(TransportInterface trans){
		transport = trans;
		// The transport needs this back-reference to deliver packets to receivePacket.
		transport.registerDCI(this);
  	}
    
	/**
	* <P>sendNextMessageInQueue<BR></P>
	* <P>Description: This method sends a messages that is currently is position one in the queue</P>
	 */
	private void sendNextMessageInQueue()
	{
		// The catch covers the queue being emptied between the size check and the remove.
		if(messageWaitingQueue.size()>0){
			try{
				Message nextMessage = messageWaitingQueue.remove();
				send(nextMessage);
			} catch(NoSuchElementException e) {}
		}
	}
	
      
	public int getQueueSize(){
		return messageWaitingQueue.size();
	}
    
    
	public void addToSendQueue(Message toAdd){
		System.err.println("Adding " + toAdd);
		messageWaitingQueue.add(toAdd);
	}
    
	public void startPassiveIntrusive(){
		System.err.println("Setting DCI as busy");
		// Busy is set first, so messages arriving during the cycle are queued by setSendMessages
		// instead of written into messagesToSend.
		setDCIBusy(true);
		// The queue is drawn from only when slot 0 is empty. A message placed in slot 0 by
		// setSendMessages means no other slots are filled from the queue.
		if(messagesToSend[0]==null){
			System.err.println("Messages is null, grab from queue");
			for(int i=0; i < numToSend; i++)
			{
				System.err.println("Grabbing "+ i);
				// poll returns null on an empty queue, so trailing slots may be null and are
				// skipped below.
				messagesToSend[i] = messageWaitingQueue.poll();
				System.err.println("Grabbed " + messagesToSend[i]);
			}
		}
		
		System.err.println("Beginning, trying to send Open Request");
		long startTime = System.currentTimeMillis();
		if (sendOpenRequest()){
			for(int i=0; i < numToSend; i++){
				if(messagesToSend[i] != null){
					// A signal event 4 can close the channel mid-cycle, so it is reopened before
					// the next message.
					if(channelClosed){
						sendOpenRequest();
					}
					send(messagesToSend[i]);
				}
				// Slots are cleared after use so the next cycle refills them from the queue.
				messagesToSend[i] = null;
			}
		// Collected responses are forwarded only after the channel is closed.
		sendCloseRequest();
		long endTime = System.currentTimeMillis();
		System.err.println("Length of poll " + (endTime - startTime));
		sendAllResponses();
		}
		else { 	//channel not open, fail all messages
			System.err.println("Failed to open Channel");
			// Every slot is answered with a failure carrying exception code 6. Null slots, or
			// slots that are not GetMessage, throw and are skipped by the catch.
			for(int i=0; i < numToSend; i++){
				ResponseFailureActiveMessage failedResponse =
					new ResponseFailureActiveMessage();   //responses that appear as failure messages are sent off
				try{
				failedResponse.setUnitAddress(messagesToSend[i].getUnitAddress());
				failedResponse.setRegister(((GetMessage)messagesToSend[i]).getRegister());
				failedResponse.setExceptionCode(new ExceptionCode(6));
				NodeMediator.sendByAddress(failedResponse.getUnitAddress()+"",failedResponse);
				}
				catch (Exception ex) {  }
				messagesToSend[i] =null;
			}
		}
	}
    
	protected boolean sendOpenRequest(){
		try{
			// Integer arithmetic scales the open-request timeout with the batch size. For example,
			// numToSend 1 gives 11, 3 gives 33 and 5 gives 55.
			int timeout = 110 * numToSend / 10;
			SignalPassiveMessage spmOpenRequest =
				new SignalPassiveMessage(networkFirst, 1,timeout);
			System.err.println("Sending request");
			// send blocks until the reply arrives or 5 s pass. Only a signal with event code 2
			// clears channelClosed, so any other outcome returns false.
			send(spmOpenRequest);
			System.err.println("Response " + channelClosed);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			channelClosed = true;
		}
		return !channelClosed;
	}
    
	protected void sendCloseRequest(){
		try{
			SignalActiveMessage samCloseRequest =
				new SignalActiveMessage(networkFirst,3,"");
			send(samCloseRequest);
			// The channel is marked closed once the request is sent, whatever reply follows.
			channelClosed = true;
		}
		catch(Exception ex){
			System.err.println("Error sending closeRequest: " + ex.getMessage());
		}
	}
    
    
    
	private void handleSignalResponse(SignalMessage msg){
		try{
			// Event code 2 opens the channel and 4 closes it. Other codes leave the state
			// unchanged.
			if (msg.eventCode.getValue()==2){
					channelClosed = false;
			}
			else if (msg.eventCode.getValue()==4){
					channelClosed = true;
			}
		}
		catch(Exception ex){ ex.printStackTrace(); }
	}	
	
	/**
         * <P>Description: sendAllResponses: This method retrieves all of the responses stored in the responseList, and
	 * sends out the value in the list, so that the rest of the system is able to receive this value.  This method
	 * will run off and have the responses sent off until the list is empty.
         */
	private void sendAllResponses(){
		while(!responseList.isEmpty()){
			ResponseMessage toSend = responseList.poll();
			System.err.println("Sending a response to " + toSend.getUnitAddress());
			System.err.println(toSend);
			// The unit address, as a string, finds the node.
			NodeMediator.sendByAddress(toSend.getUnitAddress() + "",toSend);
		}
	}
    
	private void handleCooperativeResponse(Message msg){
		if(msg instanceof  SignalMessage){
			handleSignalResponse((SignalMessage)msg);
		}
		else if (msg instanceof ResponseMessage){
			responseList.add((ResponseMessage)msg);
		}
	}
	public boolean isCooperativeMode() {
		return bIsCooperative;
	}
    
	/**
	 * <P>setSendMessages<BR></P>
	 * <P>Description: This method essentially farms out the message to either the thread or send off directly.</P>
	 * <P>@param msg is message to be sent in several ways based on the state of the DCI in cooperative mode</P>
	 */
	protected void setSendMessages(Message msg){
		//set the send messages either off to the thread or send off directly
            if(bIsCooperative){
		// In cooperative mode one message at a time goes to slot 0 for the send thread. Messages
		// arriving while busy wait in the queue.
		if (!bIsBusy){
                     System.err.println("not busy send it through");
                     messagesToSend[0] = msg;
          	     // A Thread can be started only once, so later cycles are resumed through
          	     // restartThread.
          	     if (!sendThread.isAlive()){
                          System.err.println("Thread will be started");
                          // Busy is set before start so that calls arriving meanwhile are queued.
                          bIsBusy=true;
                          sendThread.start();
                     }
              	     else {
                          System.err.println("Restart thread");
                          bIsBusy=true;
                          sendThread.restartThread();
	     	     }
             	}
             	else {
		     System.err.println("Busy, add to queue");
                     addToSendQueue(msg);
		}
	    }
	     else {
	     	// Outside cooperative mode the caller's thread sends, and may block up to 5 s waiting
	     	// for a reply.
	     	send(msg);
	     }
	}
	
	protected void setSendMessagesTest(Message msg){
                messagesToSend[0] = msg;
	     		
	}
    
	protected boolean getChannelClosed(){
		return channelClosed;
	}
    
	public boolean getDCIBusy(){
		return bIsBusy;
	}
    
	public void setDCIBusy(boolean busy){
		bIsBusy = busy;
	}
	
	public void setCooperativeMode(boolean coopMode){
		bIsCooperative=coopMode;
	}
    
	public void setNumberToSend(int newNumToSend){
		numToSend = newNumToSend;
		// The value must be at least 1, because startPassiveIntrusive reads messagesToSend[0].
		// Messages pending in the old array are lost.
		messagesToSend = new Message[numToSend];
	}
		
	public void setGapTimeMillis(long gapTimeMillis){
		sendThread.setGapTimeMillis(gapTimeMillis);
	}
	
	/**
	 * <P>executeCommand<BR></P>
	 * <P>Description: This method performs certain operations based on the command called, such as editing the
	 * 				DCI, managing poll parameters and devices, and polling.</P>
	 * <P>@param command is NodeCommand that executes command by the string</P>
	 */
	private Object executeCommand(NodeCommand command)
	{
		String sComm = command.getCommand();
		System.err.println("Executing a node command");
		// Command strings are matched exactly and are case-sensitive. Only "PollParams" returns a
		// non-null result.
		if(sComm.equals("Edit_Dlink"))
		{
			try{edit((HardwarePropertiesDLink)command.getParameter());}
			catch(MDSException ex){
				GUIMessage guimsg = new GUIMessage("DCI",GUIMessage.ADDTEXT, GUIMessage.NONE, ex.getMessage());
				MDSMediator.send(guimsg);
			}
		}
		else if(sComm.equals("AddPollParam"))
		{
			if (command.getParameter() instanceof String)
				addPollParam((String)command.getParameter());
			else if (command.getParameter() instanceof DataValue){
				addPollParam(((DataValue)command.getParameter()).getName());
			}
		}
		else if(sComm.equals("RemPollParam"))
		{
			if (command.getParameter() instanceof String)
				removePollParam((String)command.getParameter());
			else if (command.getParameter() instanceof DataValue){
				removePollParam(((DataValue)command.getParameter()).getName());
			}
		}
		else if(sComm.equals("poll"))
		{
			poll();			
		}
		else if(sComm.equals("PollParams"))
		{
			return getParameters();
		}	
		else if(sComm.equals("UpdatePollParams"))
		{
		  	setPollingParameters((Vector<String>)command.getParameter());
			// Changed poll parameters are followed by a request to save the node configuration.
			NodeCommand save = new NodeCommand(getColleagueID(),"", "SaveNodes",this);
			NodeMediator.sendToNetworkManager(save);
		}
		else if(sComm.equals("AddDevice"))
			addDevice((String)command.getParameter());
		else if(sComm.equals("RemoveDevice"))
			removeDevice((String)command.getParameter());
		return null;
	}
	
	private void addDevice(String serial)
	{	
		System.err.println("Add Device");
		try{
			nodeList.add(serial);
		}catch (Exception e){}
	}
	
	private void removeDevice(String serial)
	{	
		System.err.println("Remove Device");
		try{
			nodeList.remove(serial);
		}catch (Exception e){}
	}

	/*
	*This method returns all of the parameters of this DCI
	*/
	protected Vector<String> getParameters()
	{
		// A copy is returned, so callers cannot change the internal list.
		Vector<String> vToSend = new Vector<String>(pollParameters);
		System.err.println("dci" + nID + " returning " + vToSend.size() + " poll params");
		return vToSend;
	}
	
	/**
	 * This is the round-robin position in pollParameters used by non-intrusive polling.
	 */
	private int nextPollParamToPoll =0;
	
	/*
	*Method handles polling based on whether the node is intrusive or not
	*/
	private void poll()
	{
		System.err.println("DCI.poll()");
		if(bAllowIntrusive){
			pollIntrusive();
		}
		else{pollNonIntrusive();}
	}
	/*
	*This method broadcasts the register of the next poll parameter and tells the nodes that the poll has started
	*/
    private void pollNonIntrusive()
    {
        System.err.println("Poll Non-Intrusive");
        
            if(pollParameters.isEmpty())
                return;
            // Wrap to the start if the list has shrunk since the last poll.
            if(nextPollParamToPoll>=pollParameters.size())
                nextPollParamToPoll=0;
            String param = pollParameters.get(nextPollParamToPoll);
	    Register reg;
            try{
					DataValue poll_dv = DefinitionFactory.getDefinitionTransparent(param);
		
                 // The identifier must parse as an int. A NumberFormatException is caught by the
                 // general catch below.
                 reg = Register.createRegister(Integer.parseInt(poll_dv.getIdentifier()));
		Message msg = MessageFactory.createBroadcastPutMessage(126,new String(reg.getValueByteArray()));
					// The broadcast goes through setSendMessages, so the cooperative queuing rules
					// apply.
					setSendMessages(msg);
                NodeCommand nc = new NodeCommand("","","POLL_STARTED",poll_dv.getName());
        		Iterator iter = nodeList.iterator();
        		while(iter.hasNext())
        			NodeMediator.sendBySerialNumber((String)iter.next(),nc);    
            }catch(MDSNotFoundException e){
				e.printStackTrace();
            }catch(Exception e){
				e.printStackTrace();
            }
		    
            // The index advances even when the lookup failed, so one bad parameter does not stall
            // the rest. With 3 parameters the index runs 0, 1, 2, 0.
            if(nextPollParamToPoll>=pollParameters.size() - 1)
                nextPollParamToPoll=0;
            else
                nextPollParamToPoll++;
        
    }
	
	private void pollIntrusive(){
		System.err.println("Poll Intrusive");
                Iterator iter = nodeList.iterator();
                Vector<String> registers = new Vector<String>();
                DataValue poll_dv;
                // Parameters with no definition are skipped. The rest go in one register list to
                // every device.
                for(int i=0;i<pollParameters.size();i++){
					try{
						String name = pollParameters.get(i);
						poll_dv = DefinitionFactory.getDefinition(TransparentNode.getType(),name);
						registers.add(poll_dv.getIdentifier());
						System.err.println("Add " + poll_dv.getName());
					}catch(MDSNotFoundException e){
						e.printStackTrace();
					}
                }
                System.err.println("send to " + nodeList.size());
                // A failure for one device is logged and the remaining devices are still sent the
                // command.
                while(iter.hasNext()){
					try{
			NodeCommand nc = new NodeCommand("","","PollIntrusive",registers);
						NodeMediator.sendBySerialNumber((String)iter.next(),nc);
					}catch (Exception e){ e.printStackTrace();}
				}
	}
	
	private void addPollParam(String param)
	{
		System.err.println("Add Poll Param " + param);
		// Adding a parameter already present does nothing.
		if(!pollParameters.contains(param))
		{
			pollParameters.add(param);
		}
	}

	private void removePollParam(String param)
	{
		System.err.println("Remote Poll Param " + param);
		if(pollParameters.contains(param))
		{
			pollParameters.remove(param);
			
		}
	}

        protected void setPollingParameters(Vector<String> parameters){
		// The list is replaced in the given order with duplicates dropped. nextPollParamToPoll is
		// kept, and pollNonIntrusive wraps it if it is now out of range.
		pollParameters.clear();
		Iterator<String> paramIter = parameters.iterator();
		while(paramIter.hasNext()){
			String next = paramIter.next();
			if(!pollParameters.contains(next)){
				addPollParam(next);
			}
		}
	}
}
