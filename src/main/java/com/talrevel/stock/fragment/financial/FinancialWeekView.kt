/*
 * Shows one week as a horizontal strip of seven day cells, starting on Sunday, with one selected
 * day highlighted. populateWeek fills weekDays with seven Calendar copies and records the selected
 * day, and WeekAdapter binds each position to its copy. Taps and setDayOfWeek both update
 * selectedDay and then redraw every cell. Even spacing between cells is added only after the
 * window first gains focus, because it needs measured widths.
 */
package com.talrevel.stock.fragment.financial

import android.content.Context
import android.graphics.Rect
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrevel.stock.R
import java.util.Calendar
import java.util.TimeZone

class FinancialWeekView: ConstraintLayout {
    /**
     * Property initializers run before any secondary constructor body, so adapter and weekDays
     * already exist when populateWeek is called here; each constructor selects today in the
     * default time zone.
     */
    constructor(context: Context): super(context){
        View.inflate(context,R.layout.financial_calendar_week,this)
        val calender = Calendar.getInstance(TimeZone.getDefault())
        populateWeek(calender)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        View.inflate(context,R.layout.financial_calendar_week,this)
        val calender = Calendar.getInstance(TimeZone.getDefault())
        populateWeek(calender)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        View.inflate(context,R.layout.financial_calendar_week,this)
        val calender = Calendar.getInstance(TimeZone.getDefault())
        populateWeek(calender)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    private val adapter = WeekAdapter()
    interface OnDaySelectedListener {
        fun onDaySelected(view : View, pos : Int, calendar: Calendar)
    }
    /**
     * While this is null, taps on a cell do nothing, not even change the highlight.
     */
    public var onDaySelectedListener : OnDaySelectedListener? = null
    /**
     * Index i holds the calendar for adapter position i, so position 0 is Sunday.
     */
    private val weekDays : ArrayList<Calendar> = ArrayList(weekDayNames.size)
    /**
     * Uses Calendar.DAY_OF_WEEK numbering (1 to 7), so the highlighted position is selectedDay -
     * 1; -1 highlights nothing.
     */
    private var selectedDay = -1
    /**
     * Selects the given day, then rolls back to Sunday of that week. For example, Wednesday (4)
     * rolls by 1 - 4 = -3. It then collects one copy per day by rolling forward; roll stays inside
     * the week, and the caller's calendar is left changed.
     */
    fun populateWeek(calendar: Calendar){
        selectedDay = calendar.get(Calendar.DAY_OF_WEEK)
        calendar.roll(Calendar.DAY_OF_WEEK, 1 - selectedDay)
        weekDays.clear()
        for(i in 0 until weekDayNames.size){
            // A clone is stored because the same calendar keeps being rolled.
            weekDays.add(i, calendar.clone() as Calendar)
            calendar.roll(Calendar.DAY_OF_WEEK, true)
        }
        adapter.notifyDataSetChanged()
    }
    private var itemDecoration : RecyclerView.ItemDecoration? = null
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Widths are only known after layout, and the null check keeps repeated focus changes from
        // stacking decorations.
        if(hasWindowFocus && itemDecoration == null){
            itemDecoration = object : RecyclerView.ItemDecoration(){
                private  var spacing = 0
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Spacing is worked out once, from the first call where both widths are
                    // positive. It splits the leftover width over six gaps: a 1000 px list with
                    // 120 px cells leaves 160, which gives 26 px each after truncation. If the
                    // cells fill the width, no offset is added.
                    if(spacing == 0){
                        if (findViewById<RecyclerView>(R.id.recyclerView).width > 0){
                            if(view.width <= 0)
                                return
                            val diff = findViewById<RecyclerView>(R.id.recyclerView).width - (view.width * weekDayNames.size)
                            if(diff <= 0 ) return
                            spacing = (diff / (weekDayNames.size - 1).toDouble()).toInt()
                        } else {
                            return
                        }
                    }
                    // The last cell gets no right gap, so the row ends flush with the list edge.
                    if(parent.getChildAdapterPosition(view) != weekDayNames.size - 1){
                        outRect.set(0,0,spacing,0)
                    }
                }
            }
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration!!)
        }
    }
    inner class WeekViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        var weekText : TextView
        var monthText : TextView
        var dot : View

        init {
            weekText = itemView.findViewById(R.id.weekText)
            monthText = itemView.findViewById(R.id.monthText)
            dot = itemView.findViewById(R.id.dot)
        }

        fun bind(position:Int, calendar: Calendar){
            weekText.text = weekDayNames[position]
            monthText.text = (calendar.get(Calendar.DAY_OF_MONTH)).toString()
            // Only the selected cell gets the accent colour and a visible dot; the others reset
            // their colours, because holders are reused.
            if(position == selectedDay - 1 ) {
                weekText.setTextColor(itemView.context.resources.getColor(R.color.C13))
                monthText.setTextColor(itemView.context.resources.getColor(R.color.C13))
                dot.visibility = View.VISIBLE
            } else {
                weekText.setTextColor(itemView.context.resources.getColor(R.color.C4))
                monthText.setTextColor(itemView.context.resources.getColor(R.color.C1))
                dot.visibility = View.INVISIBLE
            }
            itemView.setOnClickListener {
                if (onDaySelectedListener == null)
                    return@setOnClickListener
                // The selection is stored before the callback and the redraw, so the new highlight
                // appears straight after the listener runs.
                this@FinancialWeekView.selectedDay = position + 1
                onDaySelectedListener!!.onDaySelected(it, position, calendar)
                adapter.notifyDataSetChanged()
            }
        }

    }
    inner class WeekAdapter: RecyclerView.Adapter<WeekViewHolder>(){
        override fun onBindViewHolder(holder: WeekViewHolder, position: Int) {
            holder.bind(position, weekDays[position])
        }

        override fun getItemCount(): Int {
            return weekDayNames.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.financial_calendar_week_item,parent,false)
            return WeekViewHolder(view)
        }
    }
    /**
     * Accepts only DAY_OF_WEEK values 1 to 7 and ignores anything else. It moves the highlight
     * without rebuilding weekDays or calling the listener.
     */
    fun setDayOfWeek(pos:Int){
        if(pos <= 0 || pos > 7)
            return
        selectedDay = pos
        adapter.notifyDataSetChanged()
    }
    companion object {
        /**
         * Its length of seven sets the item count, the weekDays capacity and the spacing divisor;
         * entries are indexed by adapter position.
         */
        private val weekDayNames = arrayOf("\u5468\u65e5", "\u5468\u4e00", "\u5468\u4e8c", "\u5468\u4e09", "\u5468\u56db",
                "\u5468\u4e94", "\u5468\u516d")
    }
}
