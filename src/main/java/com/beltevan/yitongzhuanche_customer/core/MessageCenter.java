/*
 * Keeps one process-wide list of messages that grows page by page. update appends messages not
 * already held, counts a page and re-sorts the list; contains relies on Message.equals, so repeats
 * are judged by id. isUpdated turns true when update adds something and false when getMessages is
 * read, so a caller can poll checkUpdated.
 */
package com.beltevan.yitongzhuanche_customer.core;

import com.beltevan.yitongzhuanche_customer.models.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageCenter {
	
	private int pageNum;
	private boolean isUpdated;
	private static MessageCenter mInstance;
	private List<Message> messages = new ArrayList<>();
	private MessageCenter(){}
	
	public static MessageCenter getInstance(){
		if (mInstance == null){
			mInstance = new MessageCenter();
		}
		return mInstance;
	}
	
    public List<Message> getMessages(){ 
    	isUpdated = false;
    	return messages;
    }
    
    public Message get(String id){
    	Message message = null;
    	for (Message item : messages) {
			if (item.id.equals(id)) {
				message = item;
				break;
			}
		}
    	return message;
    }
    
    public void update(List<Message> items){
    	// The page is counted even when items is empty or holds only messages already present.
    	pageNum++;
    	for (Message item : items) {
    		if(!messages.contains(item)){
    			messages.add(item);
    			isUpdated = true;
    		}
		}
    	// Orders by the strings returned by getTime, compared in reverse.
    	Collections.sort(messages, new Comparator<Message>() {
    		public int compare(Message one, Message two) {
    			return two.getTime().compareTo(one.getTime());
    		}
    	});
    }
    
    public void add(Message message){
    	if (!messages.contains(message)){
    		messages.add(message);
    	}
    }
    
    public void clear(){
    	messages.clear();
    	pageNum = 0;
    }
    
    public  int getPageNum(){
    	return pageNum;
    }

    public boolean checkUpdated(){
    	return isUpdated;
    }
}
