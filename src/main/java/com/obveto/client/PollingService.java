package com.obveto.client;

import org.apache.log4j.Logger;

public class PollingService {

    private static final Logger logger = Logger.getLogger(PollingService.class);
    private static Thread pollThread;

    public static void stop() {
        if (pollThread != null) 
            pollThread.interrupt();
        
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void startPolling(MessageSink handler) 
    {
        pollThread = new Thread(SearchableGridPane.decodeString("")) {
            public void run() {
                // polls every five seconds until a response is no longer pending
                while (true) {
                    try {

                        Thread.sleep(5000L);
                        DataMap response = RemoteSession.pollUpdates(9000);
                        if (response.isPending(SearchableGridPane.decodeString(""))) {
                            continue;
                        }

                        String notification = response.getString(TreeNode.decodeText(""));
                        PollingService.getLogger().info(new StringBuilder(SearchableGridPane.decodeString("")).append(notification).toString());
                        handler.accept(notification);
                        break;
                    } catch (Exception pollException) {
                        if (ThreadUtils.rootCause(pollException) instanceof InterruptedException) {
                            PollingService.getLogger().debug(TreeNode.decodeText(""));
                            break;
                        }
                        PollingService.getLogger().info(SearchableGridPane.decodeString(""), pollException);
                    }
                }

            }
        };
        pollThread.start();
    }
}
