/*
 * Base for single database tasks. process opens the database through DatabaseHelper, runs the
 * subclass's execute, then posts doneEvent to the dispatcher and wakes it if one was set. A
 * subclass may leave a cursor in the cursor field for release to close. It reads its input from
 * values when built with the second constructor.
 */
package sdk.b.a.a.task.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

import sdk.framework.base.dispatch.TaskDispatcher;
import sdk.framework.base.log.Logger;
import sdk.framework.base.task.NetTask;

public abstract class DbTask extends NetTask
{
    Context context;
    protected SQLiteDatabase database;
    protected Cursor cursor;
    /**
     * Optional; when left null, the task ends without posting anything.
     */
    public DbEvent doneEvent;
    protected ContentValues values;

    public DbTask(Context context)
    {
        super(1);
        this.context = context;
    }

    public DbTask(Context context, ContentValues values)
    {
        super(1);
        this.context = context;
        this.values = values;
    }

    public abstract void execute();

    protected void cleanup()
    {
        DatabaseHelper.close();
    }

    public final int getTypeId() {
        return -2147483641;
    }

    public void process()
            throws IOException, InterruptedException
    {
        super.process();
        this.database = DatabaseHelper.open(this.context);
        execute();
        Logger.debug("GexinSdk", "db task ok!");
        if (this.doneEvent != null)
        {
            TaskDispatcher.getInstance().post(this.doneEvent);
            TaskDispatcher.getInstance().wakeUp();
        }
    }

    public void release()
    {
        super.release();
        // A cursor left null, or already closed by execute, is skipped. Close errors are logged
        // and swallowed.
        if ((this.cursor != null) && (!this.cursor.isClosed()))
        {
            try
            {
                this.cursor.close();
            }
            catch (Exception e) {
                Logger.debug("GexinSdk", "@@@ close cursor exception.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike DbChainTask, this does not call super.finish().
     */
    public void finish()
    {
        this.finished = true;
        this.recyclable = true;
    }
}
