package com.obveto.client;

import com.obveto.submit.core.Market;
import com.obveto.submit.core.model.CheckCookieResult;
import com.obveto.submit.core.model.LoginResult;
import com.obveto.submit.core.model.SubmitElement;
import com.obveto.submit.core.model.SubmitResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

public class SubmitManager {

	private static final Logger LOG = Logger.getLogger(SubmitManager.class);

	private CompletionListener<SubmitTaskListener> listener;

	private LinkedList<SubmitTaskListener> queue;

	private Map<SubmitTaskListener, Future<Long>> pendingFutures;

	private ExecutorService executor = Executors.newFixedThreadPool(10);

	private void executeRecord(SubmitTaskListener submitTask) {
		String marketName = submitTask.getMarket().getName();
		SubmitRecord record = submitTask.getRecord();
		LOG.debug(new StringBuilder(DataMap.decode("")).append(marketName).append(Session.decode(""))
				.append(submitTask.getMarket().getPath()).toString());
		EventReporter.uploadMessage(record, marketName, submitTask.getApp().getCategory(),
				submitTask.getAccount().getName());

		try {
			MarketRegistry.scanMarkets();
			Market market = MarketRegistry.getMarket(submitTask.getMarket().getLabel());
			VerifyCodeDialog.getInstance().setPendingTitle(marketName);
			market.setSubmitListenser(submitTask);
			market.setVerifyCode(VerifyCodeDialog.getInstance());

			Option account = submitTask.getAccount();
			boolean requiresLogin = true;
			String cookie = account.getRemark();
			if (StringUtils2.isNotBlank(cookie)) {
				CheckCookieResult checkCookieResult = market.isCookieActive(cookie);
				requiresLogin = checkCookieResult.getStatus() != CheckCookieResult.CheckCookieState.OK.ordinal();
			}
			if (requiresLogin) {
				LoginResult loginResult = market.login(account.getName(), account.getDescription());
				if (loginResult.getStatus() != LoginResult.LoginState.SUCCESS.ordinal()) {
					submitTask.getRecord().setSizeValue(SubmitRecord.FAILED);
					record.setStatus(loginResult.getUserDesc());
					LOG.info(new StringBuilder(DataMap.decode("")).append(marketName).append(Session.decode(""))
							.append(loginResult.getUserDesc()).append(DataMap.decode(""))
							.append(loginResult.getErrorDesc()).toString());
					return;
				}
				account.setRemark(loginResult.getCookie());
			}

			DataMap map = ElementBuilder.buildSubmit(submitTask);
			if (!map.hasKey(Session.decode(""))) {
				record.setSizeValue(SubmitRecord.FAILED);
				record.setStatus(map.getString(DataMap.decode("")));
				return;
			}
			LOG.info(new StringBuilder(Session.decode("")).append(marketName).append(DataMap.decode(""))
					.append(submitTask.getMarket().getPath()).toString());
			SubmitResult result = market.submit((SubmitElement) map.getValue(Session.decode("")));
			if (result.getStatus() != SubmitResult.SubmitState.SUCCESS.ordinal()) {
				LOG.warn(new StringBuilder(DataMap.decode("")).append(marketName).append(Session.decode(""))
						.append(result.getUserDesc()).append(DataMap.decode(""))
						.append(result.getErrorDesc()).toString());
				record.setSizeValue(SubmitRecord.FAILED);
				record.setStatus(result.getUserDesc());
			} else {
				Date submitDate = ServerTimeFetcher.fetchServerDate(new Date());
				record.setUpdatedDate(submitDate);
				record.setCreatedDate(submitDate);
				record.setSubmittedDate(new Date(0L));
				record.setSizeValue(SubmitRecord.IN_REVIEW);
				record.setStatus(null);
			}
		} catch (LoaderException e) {
			LOG.error(new StringBuilder(Session.decode("")).append(marketName).toString(), e);
			record.setSizeValue(SubmitRecord.FAILED);
			record.setStatus(DataMap.decode(""));
		} catch (Exception e) {
			LOG.error(new StringBuilder(Session.decode("")).append(marketName).toString(), e);
			record.setSizeValue(SubmitRecord.FAILED);
			record.setStatus(DataMap.decode(""));
		} catch (Throwable e) {
			LOG.error(new StringBuilder(Session.decode("")).append(marketName).toString(), e);
			record.setSizeValue(SubmitRecord.FAILED);
			record.setStatus(DataMap.decode(""));
		} finally {
			listener.onComplete(submitTask);
			VerifyCodeDialog.getInstance().clearPendingTitle();

			TaskRecord app = submitTask.getApp();
			EventReporter.uploadDetailed(record, marketName, app.getCategory(), submitTask.getAccount().getName(),
					record.getStatusValue(), app.getRemark(), String.valueOf(app.getLevel()), app.getNickname());
		}
	}

	public CompletableFuture<Long> runQueued() {
		LOG.info(new StringBuilder(Session.decode("")).append(queue.size()).toString());

		int size = queue.size();
		CompletionService<Long> service = new ExecutorCompletionService<>(executor);

		while (!queue.isEmpty()) {
			SubmitTaskListener record = queue.removeFirst();
			Future<Long> future = service.submit(new Callable<Long>() {

				private SubmitTaskListener task = record;

				@Override
				public Long call() {
					long startTime = System.currentTimeMillis();
					executeRecord(task);
					return System.currentTimeMillis() - startTime;
				}
			});
			pendingFutures.put(record, future);
		}

		// Sums the time spent by the tasks that ended in review (submitted)
		CompletableFuture<Long> totalTimeFuture = CompletableFuture.<Long>supplyAsync(() -> {
			long totalSpendTime = 0L;
			for (int i = 0; i < size; i++) {
				SubmitTaskListener record = null;
				try {
					Future<Long> future = service.take();
					record = CollectionUtils2.findKeyByValue(pendingFutures, future);
					if (future.isDone() && record.getRecord().getSize() == SubmitRecord.IN_REVIEW) {
						long spentTimeMillis = future.get();
						totalSpendTime += spentTimeMillis;
					}
				} catch (Exception e) {
					LOG.error(Session.decode(""), e);
				} finally {
					pendingFutures.remove(record);
				}
			}
			LOG.debug(new StringBuilder(DataMap.decode("")).append(totalSpendTime).toString());
			return totalSpendTime;
		}, executor);
		return totalTimeFuture;
	}

	public boolean cancelRecord(SubmitTaskListener submitTask) {
		Future<Long> future = pendingFutures.get(submitTask);
		boolean cancelResult = false;
		if (!future.isDone()) {
			cancelResult = future.cancel(true);
			EventReporter.uploadMessageDetail(submitTask.getRecord(), submitTask.getMarket().getName(),
					submitTask.getApp().getCategory(), submitTask.getAccount().getName());
		}
		return cancelResult;
	}

	public List<SubmitTaskListener> cancelAll() {
		List<SubmitTaskListener> cancelledTasks = new ArrayList<>(pendingFutures.size());
		Iterator<Map.Entry<SubmitTaskListener, Future<Long>>> iterator = pendingFutures.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<SubmitTaskListener, Future<Long>> entry = iterator.next();
			boolean cancelled = entry.getValue().cancel(true);
			if (cancelled) {
				cancelledTasks.add(entry.getKey());
			}
		}
		return cancelledTasks;
	}

	public boolean cancelByState(SubmitRecord state) {
		Optional<SubmitTaskListener> running = pendingFutures.keySet().stream()
				.filter(record -> record.getRecord().equals(state)).findAny();
		if (running.isPresent()) {
			return cancelRecord(running.get());
		}
		return false;
	}

	public void submitRecord(SubmitTaskListener record) {
		Future<Long> future = executor.submit(new Callable<Long>() {

			private SubmitTaskListener task = record;

			@Override
			public Long call() {
				long startTime = System.currentTimeMillis();
				executeRecord(task);
				return System.currentTimeMillis() - startTime;
			}
		});
		pendingFutures.put(record, future);
		if (!known.contains(record)) {
			known.add(record);
		}
	}

	public void enqueue(SubmitTaskListener record) {
		queue.add(record);
		known.add(record);
	}

	/** Every task handed to this manager, so that a failed one can be run again. */
	private final List<SubmitTaskListener> known = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Runs the task of a failed record again. */
	public void retry(SubmitRecord record) {
		known.stream().filter(task -> task.getRecord().equals(record)).findFirst().ifPresent(this::submitRecord);
	}

	/** Cancels the running task of a record. */
	public boolean cancel(SubmitRecord record) {
		return cancelByState(record);
	}

	public void setListener(CompletionListener<SubmitTaskListener> listener) {
		this.listener = listener;
	}

	public SubmitManager() {
		queue = new LinkedList<>();
		pendingFutures = new ConcurrentHashMap<>();
	}

	public void shutdown() {
		executor.shutdown();
		queue.clear();
		pendingFutures.clear();
	}

}
