/*
 * Runs submission tasks on a fixed pool of 10 threads. Tasks are queued with enqueue and launched
 * together by submitAll, or launched one at a time by submit. Each Future is stored in futures
 * under its task. processTask drives one task: it marks it submitting, reuses or refreshes the
 * login cookie, builds and sends the submit element, and sets the final status and text.
 * Cancellation applies only to tasks in status 10 whose callable can still be removed from the
 * executor. setListener must be called before any task runs or is canceled.
 */
package com.obveto.client;

import com.obveto.submit.core.Market;
import com.obveto.submit.core.model.Category;
import com.obveto.submit.core.model.CheckCookieResult;
import com.obveto.submit.core.model.LoginResult;
import com.obveto.submit.core.model.SubmitElement;
import com.obveto.submit.core.model.SubmitResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * 提交任务的调度. 主要是维护 task 及其 cancel 操作
 */
public class SubmitScheduler {
	private static final Logger log = Logger.getLogger(SubmitScheduler.class);
	// 线程池固定个数, 最多可以并发 10 个提交.
	private ExecutorService executor = Executors.newFixedThreadPool(10);
	// 已提交的 task 及其 Future, 用于 cancel 和统计
	private Map<SubmitProgressListener, Future<Long>> futures;
	// 等待提交的 task
	private LinkedList<SubmitProgressListener> pending;

	/**
	 * Notified after each successful cancel and after each processed task.
	 */
	private CompletionListener listener;

	public SubmitScheduler() {
		super();
		pending = new LinkedList<SubmitProgressListener>();
		// A concurrent map, because the collector in submitAll removes entries on a pool thread
		// while other callers iterate over it.
		futures = new ConcurrentHashMap<SubmitProgressListener, Future<Long>>();
	}

	public void enqueue(SubmitProgressListener task) {
		pending.add(task);
	}

	/**
	 * 用于 poll 状态变化, 取消所有等待取消的 task
	 * 
	 * @return 真正被取消的 task
	 */
	public List<SubmitProgressListener> collectReady() {
		List<SubmitProgressListener> tasks = new ArrayList<SubmitProgressListener>(futures.size());
		for (Map.Entry<SubmitProgressListener, Future<Long>> entry : futures.entrySet()) {
			// 先 cancel job.
			SubmitProgressListener task = entry.getKey();
			// 10: 等待取消
			if (task.getSubmission().getStatus() == 10) {
				// Only when removeQueuedCallable reports a removal is the task set to 18, returned
				// and reported; otherwise it stays at 10.
				if (ThreadUtil.removeQueuedCallable(executor, task.getTask())) {
					tasks.add(task);
					// 18: 已取消
					task.getSubmission().setStatus(18);
					listener.onComplete(task);
				}
			}
		}
		return tasks;
	}

	public void shutdown() {
		// The pool stops accepting work. Clearing the maps means later cancelByKey calls find
		// nothing and return false.
		executor.shutdown();
		pending.clear();
		futures.clear();
	}

	/**
	 * 取消与给定状态对应的 task
	 * 
	 * @param parameter
	 *            要取消的 task 的状态
	 * @return 是否真正被取消
	 */
	public boolean cancelByKey(Submission parameter) {
		// Matches on equals of the submission; if several tasks match, which one is picked is
		// unspecified, and no match returns false.
		SubmitProgressListener task = futures.keySet().stream().filter(i -> i.getSubmission().equals(parameter)).findAny()
				.orElse(null);
		return task!=null?cancelTask(task): false;
	}


	public boolean cancelTask(SubmitProgressListener task) {
		// 10: 等待取消
		if (task.getSubmission().getStatus() != 10) {
			return false;
		}
		boolean canceled = false;
		// 如果task未完成则执行cancel
		if (!futures.get(task).isDone()) {
			canceled = ThreadUtil.removeQueuedCallable(executor, task.getTask());
			// The cancel attempt is reported even when removal from the queue fails.
			ClientReporter.reportCancel(task.getSubmission(), task.getMarket().getName(), task.getApp().getUserId(),
					task.getAccount().getName());
			if (canceled) {
				// 18: 已取消
				task.getSubmission().setStatus(18);
				listener.onComplete(task);
			}
		}
		return canceled;
	}

	/**
	 * 使用 CompletionService 提交所有等待中的 tasks 来执行
	 * 
	 * @return 成功提交的总耗时
	 */
	public CompletableFuture<Long> submitAll() {
		log.info(StringDecoder.decode("") + pending.size());
		// Read before pending is drained; the collector below waits for exactly this many results.
		final int taskCount = pending.size();
		// The completion service hands back futures in the order the tasks finish.
		CompletionService<Long> completionService = new ExecutorCompletionService<Long>(executor);

		while (!pending.isEmpty()) {
			SubmitProgressListener task = pending.removeFirst();
			Callable<Long> callable = new Callable<Long>() {
				private SubmitProgressListener job;

				{
					this.job = task;
				}

				@Override
				public Long call() {
					long beginTime = System.currentTimeMillis();
					// 执行提交
					runTask(SubmitScheduler.this, job);
					return System.currentTimeMillis() - beginTime;
				}
			};
			// The callable is stored on the task so that the cancel methods can find it in the
			// executor's queue.
			task.setTask(callable);
			// Each entry is stored before the collector starts, so findKeyByValue can map every
			// completed future back to its task.
			futures.put(task, completionService.submit(callable));
		}

		// 后台异步等待 taskCount 个任务完成, 统计总耗时
		return CompletableFuture.supplyAsync(() -> {
			long totalTime = 0;
			int received = 0;
			while (received < taskCount) {
				SubmitProgressListener submitJob = null;
				try {
					// Blocks until the next task finishes.
					Future<Long> resultFuture = completionService.take();
					submitJob = CollectionUtils2.findKeyByValue(futures, resultFuture);
					if (resultFuture.isDone()) { // 获取结束.
						// 只统计成功了的提交 (1: 成功)
						if (submitJob.getSubmission().getStatus() == 1) {
							long costTime = resultFuture.get();
							totalTime += costTime;
						}
					}
				} catch (Exception e) {
					log.error(Category.xorDecrypt(""), e);
				} finally {
					// 执行结束了，移除。
					if (submitJob != null) {
						// The entry is removed whether the task succeeded or not.
						futures.remove(submitJob);
					}
				}
				++received;
			}
			log.debug(StringDecoder.decode("") + totalTime);
			return totalTime;
		}, executor);
	}

	/**
	 * 提交单个 task, 异步执行.
	 */

	public void submit(SubmitProgressListener task) {
		// Same callable as in submitAll, but sent straight to the pool: no collector removes its
		// futures entry or adds its time.
		Callable<Long> callable = new Callable<Long>() {
			private SubmitProgressListener job;
			{
				this.job = task;
			}

			@Override
			public Long call() {
				long beginTime = System.currentTimeMillis();
				// 提交
				runTask(SubmitScheduler.this, job);
				return System.currentTimeMillis() - beginTime;
			}
		};
		task.setTask(callable);
		futures.put(task, executor.submit(callable));
	}

	public static void runTask(SubmitScheduler submitScheduler, SubmitProgressListener task) {
		submitScheduler.processTask(task);
	}

	public void setListener(CompletionListener listener) {
		this.listener = listener;
	}

	// 给登录流程加入重试机制, 仅在验证码错误时重试
	private static LoginResult loginWithRetry(Market market, Option account, int maxRetry) {
		LoginResult result = null;
		// Tries up to maxRetry times and retries only on VERIFYCODE_ERROR. With 3, an error then a
		// success returns on the second try; three errors return the last error result; maxRetry 0
		// returns null.
		for (int i = 0; i < maxRetry; i++) {
			result = market.login(account.getName(), account.getDescription());
			if (result.getLoginState() != LoginResult.LoginState.VERIFYCODE_ERROR) {
				return result;
			}
		}
		return result;
	}

	private void processTask(final SubmitProgressListener task) {
		// 11: 提交中
		task.getSubmission().setStatus(11);
		String marketName = task.getMarket().getName();
		Submission submission = task.getSubmission();
		log.debug(Category.xorDecrypt("") + marketName + StringDecoder.decode("")
				+ task.getMarket().getPath());
		// reports the item is start submitting
		ClientReporter.reportStart(submission, marketName, task.getApp().getUserId(), task.getAccount().getName());
		try {
			// Markets are rescanned before each lookup by label.
			MarketRegistry.scanMarkets();
			Market market = MarketRegistry.getMarket(task.getMarket().getLabel());
			// The dialog title is set for this market here and cleared in the finally block.
			VerifyCodeDialog.getInstance().setPendingTitle(marketName);
			market.setSubmitListenser(task);
			market.setVerifyCode(VerifyCodeDialog.getInstance());

			Option account = task.getAccount();
			boolean needLogin = true;
			// The account's remark holds the saved cookie; when it is blank, a login is done.
			String oldCookie = account.getRemark();
			if (StringUtils2.isNotBlank(oldCookie)) {
				CheckCookieResult cookieResult = market.isCookieActive(oldCookie);
				// Any cookie state other than OK forces a fresh login.
				needLogin = (cookieResult.getStatus() != CheckCookieResult.CheckCookieState.OK.ordinal());
			}
			if (needLogin) {
				LoginResult loginResult = loginWithRetry(market, account, 3);
				if (loginResult.getStatus() != LoginResult.LoginState.SUCCESS.ordinal()) {
					// 17: 失败
					task.getSubmission().setStatus(17);
					submission.setText(loginResult.getUserDesc());
					log.info(Category.xorDecrypt("") + marketName + StringDecoder.decode("")
							+ loginResult.getUserDesc() + Category.xorDecrypt("")
							+ loginResult.getErrorDesc());
					return;
				}
				String newCookie = loginResult.getCookie();
				// The new cookie is saved back to the account so that later tasks can skip the
				// login.
				account.setRemark(newCookie);
			}

			DataMap map = SubmitHelper.buildSubmitElement(task);
			// A false flag means the element could not be built; the map's message becomes the
			// submission text.
			if (!map.getBoolean(StringDecoder.decode(""))) {
				submission.setStatus(17);
				submission.setText(map.getString(Category.xorDecrypt("")));
				return;
			}
			// add a log
			log.info(StringDecoder.decode("") + marketName + Category.xorDecrypt("")
					+ task.getMarket().getPath());
			SubmitElement entry = (SubmitElement) map.get(StringDecoder.decode(""));
			SubmitResult res = market.submit(entry);
			if (res.getStatus() != SubmitResult.SubmitState.SUCCESS.ordinal()) {
				log.warn(Category.xorDecrypt("") + marketName + StringDecoder.decode("")
						+ res.getUserDesc() + Category.xorDecrypt("")
						+ res.getErrorDesc());
				submission.setStatus(17);
				submission.setText(res.getUserDesc());
				return;
			}
			Date commitTime = ServerTimeFetcher.fetchServerDate(new Date());
			submission.setUpdatedAt(commitTime);
			submission.setSubmittedAt(commitTime);
			submission.setCreatedAt(new Date(0));
			// 1: 成功
			submission.setStatus(1);
			// Text is cleared on success, so reportEnd receives null as the message.
			submission.setText(null);
		} catch (final ServerCallException ce) {
			log.error(StringDecoder.decode("") + marketName, ce);
			submission.setStatus(17);
			submission.setText(Category.xorDecrypt(""));
		} catch (final Exception e) {
			log.error(StringDecoder.decode("") + marketName, e);
			submission.setStatus(17);
			submission.setText(Category.xorDecrypt(""));
		} catch (final Throwable t) {
			// 定义为 Error
			log.error(StringDecoder.decode("") + marketName, t);
			submission.setStatus(17);
			submission.setText(Category.xorDecrypt(""));
		} finally {
			// Being in finally, this also runs after the early returns for a failed login, build
			// or submit.
			listener.onComplete(task);
			// 最后要重置verifyCode窗口的标记
			VerifyCodeDialog.getInstance().clearPendingTitle();
			UserProfile app = task.getApp();
			ClientReporter.reportEnd(submission, marketName, app.getUserId(), task.getAccount().getName(),
					submission.getText(), app.getPhoneNumber(), String.valueOf(app.getAccountType()), app.getAddress());
		}
	}
}
